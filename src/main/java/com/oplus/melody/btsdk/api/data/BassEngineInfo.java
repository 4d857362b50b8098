/*
 * Carries three signed bytes across a Parcel in a fixed order, with a plain getter and setter for
 * each.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The bass boost of the earphones: its range and current level. */
public class BassEngineInfo implements Parcelable {
    /**
     * Java bytes are signed, so values run from -128 to 127 and a raw byte of 0xFF reads as -1;
     * nothing here checks that currentValue lies between minValue and maxValue.
     */
    private byte minValue;
    private byte maxValue;
    private byte currentValue;

    public BassEngineInfo() {
    }

    public byte getMinValue() {
        return minValue;
    }

    public void setMinValue(byte value) {
        this.minValue = value;
    }

    public byte getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(byte value) {
        this.maxValue = value;
    }

    public byte getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(byte value) {
        this.currentValue = value;
    }

    /**
     * Reads min, max, current in the order writeToParcel writes them; changing one order without
     * the other swaps the values.
     */
    protected BassEngineInfo(Parcel in) {
        minValue = in.readByte();
        maxValue = in.readByte();
        currentValue = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte(minValue);
        out.writeByte(maxValue);
        out.writeByte(currentValue);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors in the contents.
        return 0;
    }

    public static final Creator<BassEngineInfo> CREATOR = new Creator<BassEngineInfo>() {
        @Override
        public BassEngineInfo createFromParcel(Parcel in) {
            return new BassEngineInfo(in);
        }

        @Override
        public BassEngineInfo[] newArray(int size) {
            return new BassEngineInfo[size];
        }
    };

    @Override
    public String toString() {
        return "BassEngineInfo{minValue=" + minValue + ", maxValue=" + maxValue + ", currentValue=" + currentValue + "}";
    }
}
