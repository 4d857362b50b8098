/*
 * Carries one BLE scan result across a Parcel: the device and its address and name, and the
 * advertisement's flag, type, state, earbud status, battery, colour and product id. Whoever fills
 * in a scan result sets the public fields directly, and the no-arg constructor leaves the ints at
 * 0 and the references null. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so a new field must go in the same place in both.
 */
package com.oplus.melody.btsdk.api.scan;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An earphone seen in a BLE scan, with what its advertisement tells: flag, type and state, the
 * earbuds' status, the battery levels, the colour and the product id (-1 when not given).
 */
public class BleScanElement implements Parcelable {
    public BluetoothDevice mDevice;
    public String mMacAddress;
    public String mName;
    public int mFlag;
    public int mType;
    public int mState;
    public int mEarbudsStatus;
    public boolean mIsSupportEarBudsStatus;
    public int mBatteryStatus;
    public int mColor;
    public int mProductId;

    public BleScanElement() {
    }

    protected BleScanElement(Parcel in) {
        // Reading with BluetoothDevice's class loader lets the Parcel rebuild the device object,
        // and a null written by writeParcelable comes back as null.
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mMacAddress = in.readString();
        mName = in.readString();
        mFlag = in.readInt();
        mType = in.readInt();
        mState = in.readInt();
        mEarbudsStatus = in.readInt();
        // The boolean travels as an int, 1 or 0, and any nonzero value reads back as true.
        mIsSupportEarBudsStatus = in.readInt() != 0;
        mBatteryStatus = in.readInt();
        mColor = in.readInt();
        mProductId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mDevice, flags);
        out.writeString(mMacAddress);
        out.writeString(mName);
        out.writeInt(mFlag);
        out.writeInt(mType);
        out.writeInt(mState);
        out.writeInt(mEarbudsStatus);
        out.writeInt(mIsSupportEarBudsStatus ? 1 : 0);
        out.writeInt(mBatteryStatus);
        out.writeInt(mColor);
        out.writeInt(mProductId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleScanElement> CREATOR = new Creator<BleScanElement>() {
        @Override
        public BleScanElement createFromParcel(Parcel in) {
            return new BleScanElement(in);
        }

        @Override
        public BleScanElement[] newArray(int size) {
            return new BleScanElement[size];
        }
    };

    @Override
    public String toString() {
        // The device, the MAC address and the earbud-status support flag are left out, so this log
        // line shows no address.
        return "BleScanElement{name=" + mName + ", flag=" + mFlag + ", type=" + mType + ", state=" + mState
                + ", earbudsStatus=" + mEarbudsStatus + ", battery=" + mBatteryStatus + ", color=" + mColor
                + ", productId=" + mProductId + "}";
    }
}
