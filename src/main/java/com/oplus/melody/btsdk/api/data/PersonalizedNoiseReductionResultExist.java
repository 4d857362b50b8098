/*
 * Holds one flag from the earphones telling whether a personal noise reduction result is stored.
 * It is read either from a reply buffer at an offset or from a Parcel, where it travels as an int.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Whether the earphones keep a personal noise reduction result, one byte. */
public class PersonalizedNoiseReductionResultExist implements Parcelable {
    private int existResult;

    public PersonalizedNoiseReductionResultExist() {
    }

    /** Reads the flag at offset. */
    public PersonalizedNoiseReductionResultExist(int offset, byte[] data) {
        // The byte is read unsigned, so 0x81 gives 129. If offset is at or past the end of data,
        // the flag falls back to 0 instead of throwing: with data {5, 1}, offset 1 gives 1 and
        // offset 2 gives 0.
        this.existResult = data.length > offset ? data[offset] & 0xFF : 0;
    }

    public int getExistResult() {
        return existResult;
    }

    public void setExistResult(int value) {
        this.existResult = value;
    }

    protected PersonalizedNoiseReductionResultExist(Parcel in) {
        existResult = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(existResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonalizedNoiseReductionResultExist> CREATOR = new Creator<PersonalizedNoiseReductionResultExist>() {
        @Override
        public PersonalizedNoiseReductionResultExist createFromParcel(Parcel in) {
            return new PersonalizedNoiseReductionResultExist(in);
        }

        @Override
        public PersonalizedNoiseReductionResultExist[] newArray(int size) {
            return new PersonalizedNoiseReductionResultExist[size];
        }
    };

    @Override
    public String toString() {
        return "PersonalizedNoiseReductionResultExist{existResult=" + existResult + "}";
    }
}
