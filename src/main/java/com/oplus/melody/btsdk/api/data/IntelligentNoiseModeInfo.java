/*
 * Holds the noise-reduction mode index the earphones report, either set directly or read from one
 * byte of a raw reply, and carries it as a Parcelable int.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The mode the earphones chose by themselves when noise reduction adapts to the place (type 4). */
public class IntelligentNoiseModeInfo implements Parcelable {
    private int currentNoiseReductionModeIndex;

    public IntelligentNoiseModeInfo() {
    }

    /** Reads the mode index at offset. */
    public IntelligentNoiseModeInfo(int offset, byte[] data) {
        // A byte is read as unsigned 0..255, for example 0x80 becomes 128. An offset at or past
        // the end gives -1, which no real byte can produce, so -1 means the byte was absent. The
        // empty constructor leaves the index at 0.
        this.currentNoiseReductionModeIndex = data.length > offset ? data[offset] & 0xFF : -1;
    }

    public int getCurrentNoiseReductionModeIndex() {
        return currentNoiseReductionModeIndex;
    }

    public void setCurrentNoiseReductionModeIndex(int value) {
        this.currentNoiseReductionModeIndex = value;
    }

    /**
     * Reads back the single int that writeToParcel writes; -1 round-trips unchanged.
     */
    protected IntelligentNoiseModeInfo(Parcel in) {
        currentNoiseReductionModeIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(currentNoiseReductionModeIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IntelligentNoiseModeInfo> CREATOR = new Creator<IntelligentNoiseModeInfo>() {
        @Override
        public IntelligentNoiseModeInfo createFromParcel(Parcel in) {
            return new IntelligentNoiseModeInfo(in);
        }

        @Override
        public IntelligentNoiseModeInfo[] newArray(int size) {
            return new IntelligentNoiseModeInfo[size];
        }
    };

    @Override
    public String toString() {
        return "IntelligentNoiseModeInfo{currentNoiseReductionModeIndex=" + currentNoiseReductionModeIndex + "}";
    }
}
