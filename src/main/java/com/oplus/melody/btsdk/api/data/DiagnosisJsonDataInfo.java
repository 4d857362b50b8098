/*
 * Holds the address of a pair of earphones and the JSON text they sent, and carries both across
 * process boundaries as a Parcelable. The class has no setters, so both values are fixed once the
 * public constructor or the Parcel constructor has run.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Diagnosis data that a pair of earphones sent as JSON, to be reported as tracking events. */
public class DiagnosisJsonDataInfo implements Parcelable {
    private String address;
    private String jsonData;

    public DiagnosisJsonDataInfo(String address, String jsonData) {
        this.address = address;
        this.jsonData = jsonData;
    }

    /**
     * Reads the two strings in the order writeToParcel writes them, address first; if either side
     * changes its order, the fields swap on the receiving end.
     */
    protected DiagnosisJsonDataInfo(Parcel in) {
        address = in.readString();
        jsonData = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public String getJsonData() {
        return jsonData;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeString(jsonData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this static CREATOR to rebuild the object, and it hands each parcel to the
     * protected Parcel constructor.
     */
    public static final Creator<DiagnosisJsonDataInfo> CREATOR = new Creator<DiagnosisJsonDataInfo>() {
        @Override
        public DiagnosisJsonDataInfo createFromParcel(Parcel in) {
            return new DiagnosisJsonDataInfo(in);
        }

        @Override
        public DiagnosisJsonDataInfo[] newArray(int size) {
            return new DiagnosisJsonDataInfo[size];
        }
    };
}
