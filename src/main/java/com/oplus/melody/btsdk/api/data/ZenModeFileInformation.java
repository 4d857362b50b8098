/*
 * Holds one zen mode sound file's id, whole-or-not state and name, and carries them across a
 * Parcel. The byte-array constructor turns the earphones' numeric flag into the boolean and
 * decodes the name bytes. The Parcel constructor must read the fields in the order writeToParcel
 * writes them (id, flag as an int, name), because a Parcel keeps no field names.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A zen mode sound file on the earphones: its id, whether it is whole, and its name. */
public class ZenModeFileInformation implements Parcelable {
    private int fileId;
    private boolean isFileWell;
    private String fileName;

    public ZenModeFileInformation() {
    }

    /** The file id, the state flag (1: whole), and the name's bytes. */
    public ZenModeFileInformation(int fileId, int flag, byte[] name) {
        this.fileId = fileId;
        // Only a flag of exactly 1 counts as whole, so 0, 2 or -1 all give false.
        this.isFileWell = flag == 1;
        // A null name array throws NullPointerException here, and malformed UTF-8 bytes become
        // replacement characters rather than failing.
        this.fileName = new String(name, java.nio.charset.StandardCharsets.UTF_8);
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int value) {
        this.fileId = value;
    }

    public boolean isFileWell() {
        return isFileWell;
    }

    public void setFileWell(boolean value) {
        this.isFileWell = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    protected ZenModeFileInformation(Parcel in) {
        fileId = in.readInt();
        // Any nonzero int reads back as true, which matches the 1 or 0 that writeToParcel writes.
        isFileWell = in.readInt() != 0;
        fileName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(fileId);
        out.writeInt(isFileWell ? 1 : 0);
        out.writeString(fileName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZenModeFileInformation> CREATOR = new Creator<ZenModeFileInformation>() {
        @Override
        public ZenModeFileInformation createFromParcel(Parcel in) {
            return new ZenModeFileInformation(in);
        }

        @Override
        public ZenModeFileInformation[] newArray(int size) {
            return new ZenModeFileInformation[size];
        }
    };

    @Override
    public String toString() {
        // After the no-arg constructor, fileName is still null and prints as "null".
        return "ZenModeFileInformation{fileId=" + fileId + ", isFileWell=" + isFileWell + ", fileName=" + fileName + "}";
    }
}
