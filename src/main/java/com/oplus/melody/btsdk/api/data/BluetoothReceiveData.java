/*
 * Wraps an event id with one Parcelable payload and carries both across a Parcel, the id first.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event of the Bluetooth side for the app: its event id (0x1000xx) and the data that goes with
 * it (a device's info, a scan element, a state...).
 */
public class BluetoothReceiveData<T extends Parcelable> implements Parcelable {
    private final int eventId;
    private final T data;

    public BluetoothReceiveData(int eventId, T data) {
        this.eventId = eventId;
        this.data = data;
    }

    protected BluetoothReceiveData(Parcel in) {
        eventId = in.readInt();
        // The generic type is erased, so the payload is read with this class's loader and assigned
        // unchecked; a null payload written by writeParcelable reads back as null.
        data = in.readParcelable(BluetoothReceiveData.class.getClassLoader());
    }

    public int getEventId() {
        return eventId;
    }

    public T getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(eventId);
        out.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw type because of erasure: a rebuilt instance's T is whatever Parcelable was written.
     */
    public static final Creator<BluetoothReceiveData> CREATOR = new Creator<BluetoothReceiveData>() {
        @Override
        public BluetoothReceiveData createFromParcel(Parcel in) {
            return new BluetoothReceiveData(in);
        }

        @Override
        public BluetoothReceiveData[] newArray(int size) {
            return new BluetoothReceiveData[size];
        }
    };

    @Override
    public String toString() {
        // Event id in hex, e.g. 1048577 prints as 0x100001.
        return "BluetoothReceiveData{eventId=0x" + Integer.toHexString(eventId) + ", data=" + data + "}";
    }
}
