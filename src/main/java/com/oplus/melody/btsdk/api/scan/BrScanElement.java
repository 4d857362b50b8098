/*
 * Carries one classic-discovery result across a Parcel: the device, its address, its RSSI and its
 * product id. The Parcel constructor reads the fields in the same order writeToParcel writes them
 * (device, address, rssi, product id), so both must change together.
 */
package com.oplus.melody.btsdk.api.scan;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/** An earphone found by a classic (BR/EDR) discovery: the device, its signal strength and product id. */
public class BrScanElement implements Parcelable {
    public BluetoothDevice mDevice;
    public String mMacAddress;
    public int mRssi;
    public int mProductId;

    public BrScanElement() {
    }

    protected BrScanElement(Parcel in) {
        // The class loader lets the device object be rebuilt from the Parcel, and a null device
        // stays null.
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mMacAddress = in.readString();
        mRssi = in.readInt();
        mProductId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mDevice, flags);
        out.writeString(mMacAddress);
        out.writeInt(mRssi);
        out.writeInt(mProductId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BrScanElement> CREATOR = new Creator<BrScanElement>() {
        @Override
        public BrScanElement createFromParcel(Parcel in) {
            return new BrScanElement(in);
        }

        @Override
        public BrScanElement[] newArray(int size) {
            return new BrScanElement[size];
        }
    };

    @Override
    public String toString() {
        // Only the RSSI and product id are printed, never the device or address.
        return "BrScanElement{rssi=" + mRssi + ", productId=" + mProductId + "}";
    }
}
