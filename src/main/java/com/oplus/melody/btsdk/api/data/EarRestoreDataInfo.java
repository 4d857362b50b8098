/*
 * Holds one block of data tagged by a one-byte id, with a separate length field and the bytes, and
 * carries it as a Parcelable. The setters let a parser fill an empty instance field by field, and
 * the all-argument constructor sets everything at once. Nothing ties dataByteLength to
 * dataBytes.length, so a caller that relies on them matching has to set both.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A block of data the earphones keep for the app (its id, length and bytes). */
public class EarRestoreDataInfo implements Parcelable {
    private byte dataId;
    private int dataByteLength;
    private byte[] dataBytes;

    public EarRestoreDataInfo() {
    }

    public EarRestoreDataInfo(byte dataId, int dataByteLength, byte[] dataBytes) {
        this.dataId = dataId;
        this.dataByteLength = dataByteLength;
        this.dataBytes = dataBytes;
    }

    public byte getDataId() {
        return dataId;
    }

    public void setDataId(byte value) {
        this.dataId = value;
    }

    public int getDataByteLength() {
        return dataByteLength;
    }

    public void setDataByteLength(int value) {
        this.dataByteLength = value;
    }

    /**
     * Returns the held array itself and not a copy, so a caller that changes its bytes changes
     * this object too.
     */
    public byte[] getDataBytes() {
        return dataBytes;
    }

    public void setDataBytes(byte[] value) {
        this.dataBytes = value;
    }

    /**
     * Reads a byte, an int and then a byte array, which is the exact order writeToParcel uses;
     * adding a field means adding it at the same position on both sides.
     */
    protected EarRestoreDataInfo(Parcel in) {
        dataId = in.readByte();
        dataByteLength = in.readInt();
        dataBytes = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(dataId);
        out.writeInt(dataByteLength);
        out.writeByteArray(dataBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EarRestoreDataInfo> CREATOR = new Creator<EarRestoreDataInfo>() {
        @Override
        public EarRestoreDataInfo createFromParcel(Parcel in) {
            return new EarRestoreDataInfo(in);
        }

        @Override
        public EarRestoreDataInfo[] newArray(int size) {
            return new EarRestoreDataInfo[size];
        }
    };

    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed number, so a byte 0xFF shows as -1.
        return "EarRestoreDataInfo{dataId=" + dataId + ", dataByteLength=" + dataByteLength + ", dataBytes=" + java.util.Arrays.toString(dataBytes) + "}";
    }
}
