/*
 * This holder has no setters, so its values come only from the constructor or from a parcel. A
 * parcel carries the id, the length and the bytes, in the same order as the constructor's
 * arguments.
 */
package com.oplus.melody.model.repository.hearingenhance;

import android.os.Parcel;
import android.os.Parcelable;

import com.oplus.melody.common.data.ObjectCopier;

/**
 * One item of restore data for the earphones (e.g. id 1: which detection result to use): its id,
 * its length in bytes and the bytes.
 */
public class EarRestoreDataDTO extends ObjectCopier implements Parcelable {
    public static final Parcelable.Creator<EarRestoreDataDTO> CREATOR = new Parcelable.Creator<EarRestoreDataDTO>() {
        @Override
        public EarRestoreDataDTO createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readInt becomes dataId and the
            // second dataByteLength, matching writeToParcel.
            return new EarRestoreDataDTO(in.readInt(), in.readInt(), in.createByteArray());
        }

        @Override
        public EarRestoreDataDTO[] newArray(int size) {
            return new EarRestoreDataDTO[size];
        }
    };

    private int dataId;
    /**
     * The length is stored as given, not taken from dataBytes.length, so the two can differ.
     */
    private int dataByteLength;
    private byte[] dataBytes;

    public EarRestoreDataDTO(int dataId, int dataByteLength, byte[] dataBytes) {
        this.dataId = dataId;
        this.dataByteLength = dataByteLength;
        this.dataBytes = dataBytes;
    }

    public int getDataId() {
        return dataId;
    }

    public int getDataByteLength() {
        return dataByteLength;
    }

    public byte[] getDataBytes() {
        return dataBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dataId);
        dest.writeInt(dataByteLength);
        // writeByteArray accepts null, and createByteArray returns null for it on the reading
        // side.
        dest.writeByteArray(dataBytes);
    }
}
