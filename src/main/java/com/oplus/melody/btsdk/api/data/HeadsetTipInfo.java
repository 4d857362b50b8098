/*
 * Carries an earphone address and a tip type as an immutable Parcelable: both fields are final and
 * have no setters.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A tip the earphones of an address raise (type 1: time to clean them). */
public class HeadsetTipInfo implements Parcelable {
    /**
     * Reads the string and then the int, in the same order writeToParcel writes them, and passes
     * them straight to the public constructor.
     */
    public static final Parcelable.Creator<HeadsetTipInfo> CREATOR = new Parcelable.Creator<HeadsetTipInfo>() {
        @Override
        public HeadsetTipInfo createFromParcel(Parcel in) {
            return new HeadsetTipInfo(in.readString(), in.readInt());
        }

        @Override
        public HeadsetTipInfo[] newArray(int size) {
            return new HeadsetTipInfo[size];
        }
    };

    private final String address;
    private final int type;

    public HeadsetTipInfo(String address, int type) {
        this.address = address;
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeInt(type);
    }
}
