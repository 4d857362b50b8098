/*
 * Pairs an earphone address with the integer result of personal noise reduction and parcels both,
 * address first, then result. The Parcel constructor must read them in that same order.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The personal noise reduction result that a pair of earphones reported. */
public class PersonalizedNoiseReductionResult implements Parcelable {
    private String address;
    private int noiseReductionResult;

    /**
     * Both values are stored as given; the result code is not checked against any range.
     */
    public PersonalizedNoiseReductionResult(String address, int noiseReductionResult) {
        this.address = address;
        this.noiseReductionResult = noiseReductionResult;
    }

    /**
     * Reads the string, then the int, mirroring writeToParcel.
     */
    protected PersonalizedNoiseReductionResult(Parcel in) {
        address = in.readString();
        noiseReductionResult = in.readInt();
    }

    public String getAddress() {
        return address;
    }

    public int getNoiseReductionResult() {
        return noiseReductionResult;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeInt(noiseReductionResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PersonalizedNoiseReductionResult> CREATOR = new Creator<PersonalizedNoiseReductionResult>() {
        @Override
        public PersonalizedNoiseReductionResult createFromParcel(Parcel in) {
            return new PersonalizedNoiseReductionResult(in);
        }

        @Override
        public PersonalizedNoiseReductionResult[] newArray(int size) {
            return new PersonalizedNoiseReductionResult[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the result, not the address.
        return "PersonalizedNoiseReductionResult{noiseReductionResult=" + noiseReductionResult + "}";
    }
}
