/*
 * Wraps the raw bytes of one hearing-test point so that they can be sent as a Parcelable.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** One point of a hearing test: three bytes (the ear, the frequency, the level in dB; HearingEnhancementRepositoryServerImpl.toPoint). */
public class HearingDetectingInfo implements Parcelable {
    private byte[] data;

    public HearingDetectingInfo() {
    }

    /**
     * Stores the given array itself and does not check its length, so the bytes can be shorter or
     * longer than three.
     */
    public HearingDetectingInfo(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Rebuilds the array with createByteArray, which reads the length prefix that writeByteArray
     * wrote.
     */
    protected HearingDetectingInfo(Parcel in) {
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HearingDetectingInfo> CREATOR = new Creator<HearingDetectingInfo>() {
        @Override
        public HearingDetectingInfo createFromParcel(Parcel in) {
            return new HearingDetectingInfo(in);
        }

        @Override
        public HearingDetectingInfo[] newArray(int size) {
            return new HearingDetectingInfo[size];
        }
    };

    @Override
    public String toString() {
        return "HearingDetectingInfo{data=" + java.util.Arrays.toString(data) + "}";
    }
}
