/*
 * Holds the equaliser mode as an int and carries it as a Parcelable. The mode is either given
 * directly or read from one byte of a raw reply, and it travels through the parcel as a full int.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The equaliser mode of the earphones, one byte. */
public class EqualizerModeInfo implements Parcelable {
    private int equalizerModeType;

    public EqualizerModeInfo() {
    }

    public EqualizerModeInfo(int equalizerModeType) {
        this.equalizerModeType = equalizerModeType;
    }

    /** Reads the mode at offset. */
    public EqualizerModeInfo(int offset, byte[] data) {
        // Masks the byte to its unsigned value 0..255, so a byte 0xFF gives 255 and not -1. An
        // offset at or past the end gives 0. Data must not be null.
        this.equalizerModeType = data.length > offset ? data[offset] & 0xFF : 0;
    }

    public int getEqualizerModeType() {
        return equalizerModeType;
    }

    public void setEqualizerModeType(int value) {
        this.equalizerModeType = value;
    }

    /**
     * Reads back the single int that writeToParcel writes.
     */
    protected EqualizerModeInfo(Parcel in) {
        equalizerModeType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(equalizerModeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EqualizerModeInfo> CREATOR = new Creator<EqualizerModeInfo>() {
        @Override
        public EqualizerModeInfo createFromParcel(Parcel in) {
            return new EqualizerModeInfo(in);
        }

        @Override
        public EqualizerModeInfo[] newArray(int size) {
            return new EqualizerModeInfo[size];
        }
    };

    @Override
    public String toString() {
        return "EqualizerModeInfo{equalizerModeType=" + equalizerModeType + "}";
    }
}
