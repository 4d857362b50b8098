/*
 * Holds an ear-scan reply, which is filled through setters after the empty constructor, and
 * carries it as a Parcelable. The reply has five fields: address, action byte, declared data
 * length, data bytes and unique id. dataLength is stored as given, and nothing checks it against
 * resultData.length.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The answer of the earphones to an ear scan: the action, the unique id of the scan and its data. */
public class HearingEnhancementEarScanResult implements Parcelable {
    private String address;
    private byte action;
    private short dataLength;
    private byte[] resultData;
    private int uniqueId;

    public HearingEnhancementEarScanResult() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte value) {
        this.action = value;
    }

    public short getDataLength() {
        return dataLength;
    }

    public void setDataLength(short value) {
        this.dataLength = value;
    }

    public byte[] getResultData() {
        return resultData;
    }

    public void setResultData(byte[] value) {
        this.resultData = value;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int value) {
        this.uniqueId = value;
    }

    protected HearingEnhancementEarScanResult(Parcel in) {
        address = in.readString();
        action = in.readByte();
        // The short was written as an int and is narrowed again here; because it started as a
        // short, the cast gives back the same value, so -1 stays -1.
        dataLength = (short) in.readInt();
        resultData = in.createByteArray();
        uniqueId = in.readInt();
    }

    /**
     * The order is string, byte, int, byte array, int, which is the same order the Parcel
     * constructor reads them in; a change on one side only would shift every field after the
     * change.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeByte(action);
        out.writeInt(dataLength);
        out.writeByteArray(resultData);
        out.writeInt(uniqueId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HearingEnhancementEarScanResult> CREATOR = new Creator<HearingEnhancementEarScanResult>() {
        @Override
        public HearingEnhancementEarScanResult createFromParcel(Parcel in) {
            return new HearingEnhancementEarScanResult(in);
        }

        @Override
        public HearingEnhancementEarScanResult[] newArray(int size) {
            return new HearingEnhancementEarScanResult[size];
        }
    };

    @Override
    public String toString() {
        return "HearingEnhancementEarScanResult{address=" + address + ", action=" + action + ", dataLength=" + dataLength + ", resultData=" + java.util.Arrays.toString(resultData) + ", uniqueId=" + uniqueId + "}";
    }
}
