/*
 * Carries a transfer report for one earphone address in four public mutable fields that callers
 * read and write directly; the no-argument constructor leaves them null and 0. It parcels the
 * address, state, finish status and percent in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The earphones' report on a firmware or file transfer: its state, how it finished and its percent. */
public class UpgradeStateInfo implements Parcelable {
    /**
     * These fields are public and not final, so any holder can change them after construction; no
     * range is enforced on the percent.
     */
    public String mAddress;
    public int mUpgradeState;
    public int mUpgradeFinishStatus;
    public int mUpgradePercent;

    public UpgradeStateInfo() {
    }

    public UpgradeStateInfo(String address, int upgradeState, int upgradeFinishStatus, int upgradePercent) {
        this.mAddress = address;
        this.mUpgradeState = upgradeState;
        this.mUpgradeFinishStatus = upgradeFinishStatus;
        this.mUpgradePercent = upgradePercent;
    }

    protected UpgradeStateInfo(Parcel in) {
        mAddress = in.readString();
        mUpgradeState = in.readInt();
        mUpgradeFinishStatus = in.readInt();
        mUpgradePercent = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mAddress);
        out.writeInt(mUpgradeState);
        out.writeInt(mUpgradeFinishStatus);
        out.writeInt(mUpgradePercent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpgradeStateInfo> CREATOR = new Creator<UpgradeStateInfo>() {
        @Override
        public UpgradeStateInfo createFromParcel(Parcel in) {
            return new UpgradeStateInfo(in);
        }

        @Override
        public UpgradeStateInfo[] newArray(int size) {
            return new UpgradeStateInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints the three numbers but not the address.
        return "UpgradeStateInfo{state=" + mUpgradeState + ", finishStatus=" + mUpgradeFinishStatus + ", percent=" + mUpgradePercent + "}";
    }
}
