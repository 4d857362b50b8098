package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Which version of the phone, earphones and account link ("triangle") the earphones speak, one byte. */
public class TriangleInfo implements Parcelable {
    private int version;

    public TriangleInfo() {
    }

    /** Reads the version at offset. */
    public TriangleInfo(int offset, byte[] data) {
        this.version = data.length > offset ? data[offset] & 0xFF : 0;
    }

    public int getVersion() {
        return version;
    }

    /** The triangle capability bits: the same byte as the version (DeviceCard reads it as both). */
    public int getCapability() {
        return version;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    protected TriangleInfo(Parcel in) {
        version = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TriangleInfo> CREATOR = new Creator<TriangleInfo>() {
        @Override
        public TriangleInfo createFromParcel(Parcel in) {
            return new TriangleInfo(in);
        }

        @Override
        public TriangleInfo[] newArray(int size) {
            return new TriangleInfo[size];
        }
    };

    @Override
    public String toString() {
        return "TriangleInfo{version=" + version + "}";
    }
}
