/*
 * Two ints, an earpiece's device type and its fit status, with setters and a Parcel form written
 * in a fixed order.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** How well one earpiece fits (the fit test): which earpiece and its result. */
public class CompactnessDetectionInfo implements Parcelable {
    private int deviceType;
    private int compactStatus;

    /**
     * Both values start at 0 until set.
     */
    public CompactnessDetectionInfo() {
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int value) {
        this.deviceType = value;
    }

    public int getCompactStatus() {
        return compactStatus;
    }

    public void setCompactStatus(int value) {
        this.compactStatus = value;
    }

    protected CompactnessDetectionInfo(Parcel in) {
        // Reads deviceType then compactStatus, the order writeToParcel uses; both are ints, so
        // swapping one side's order would not fail but would exchange the values.
        deviceType = in.readInt();
        compactStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(deviceType);
        out.writeInt(compactStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds CREATOR by name to rebuild instances, so it must stay a public static final
     * field of this class.
     */
    public static final Creator<CompactnessDetectionInfo> CREATOR = new Creator<CompactnessDetectionInfo>() {
        @Override
        public CompactnessDetectionInfo createFromParcel(Parcel in) {
            return new CompactnessDetectionInfo(in);
        }

        @Override
        public CompactnessDetectionInfo[] newArray(int size) {
            return new CompactnessDetectionInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CompactnessDetectionInfo{deviceType=" + deviceType + ", compactStatus=" + compactStatus + "}";
    }
}
