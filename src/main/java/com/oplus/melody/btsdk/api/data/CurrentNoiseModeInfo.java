package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The noise reduction mode the earphones use (its index in their list of modes); type 1 is the current mode. */
public class CurrentNoiseModeInfo implements Parcelable {
    private int type;
    private int currentNoiseReductionModeIndex;
    private boolean fromUser;

    public CurrentNoiseModeInfo() {
    }

    /** The mode to select by its index (type 1). */
    public CurrentNoiseModeInfo(int index) {
        this.type = 1;
        this.currentNoiseReductionModeIndex = index;
    }

    /** Reads the mode index at offset. */
    public CurrentNoiseModeInfo(int offset, byte[] data) {
        this.type = 1;
        this.currentNoiseReductionModeIndex = data.length > offset ? data[offset] & 0xFF : -1;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public int getCurrentNoiseReductionModeIndex() {
        return currentNoiseReductionModeIndex;
    }

    public void setCurrentNoiseReductionModeIndex(int value) {
        this.currentNoiseReductionModeIndex = value;
    }

    public boolean getFromUser() {
        return fromUser;
    }

    public void setFromUser(boolean value) {
        this.fromUser = value;
    }

    /** The mode to select; fromUser tells that the user chose it. */
    public void setCurrentNoiseReductionModeValue(int index, boolean fromUser) {
        this.currentNoiseReductionModeIndex = index;
        this.fromUser = fromUser;
    }

    /** The command's data: the type, then the mode index. */
    public byte[] getData() {
        return new byte[]{(byte) type, (byte) currentNoiseReductionModeIndex};
    }

    protected CurrentNoiseModeInfo(Parcel in) {
        type = in.readInt();
        currentNoiseReductionModeIndex = in.readInt();
        fromUser = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(currentNoiseReductionModeIndex);
        out.writeInt(fromUser ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurrentNoiseModeInfo> CREATOR = new Creator<CurrentNoiseModeInfo>() {
        @Override
        public CurrentNoiseModeInfo createFromParcel(Parcel in) {
            return new CurrentNoiseModeInfo(in);
        }

        @Override
        public CurrentNoiseModeInfo[] newArray(int size) {
            return new CurrentNoiseModeInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CurrentNoiseModeInfo{type=" + type + ", currentNoiseReductionModeIndex=" + currentNoiseReductionModeIndex + ", fromUser=" + fromUser + "}";
    }
}
