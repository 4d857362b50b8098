/*
 * Groups the earphones' address with the list of MultiConnectInformationElement entries, one for
 * each device they are connected to, and parcels both. The list is written with Parcel.writeList.
 * It is read back with readArrayList, which is given this class's class loader so it can rebuild
 * the Parcelable elements.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/** The phones and other devices the earphones are connected to at once. */
public class MultiConnectInformations implements Parcelable {
    private String address;
    private ArrayList<MultiConnectInformationElement> multiConnectInformationList;

    public MultiConnectInformations() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     * It stays null until a setter or the Parcel constructor sets it.
     */
    public ArrayList<MultiConnectInformationElement> getMultiConnectInformationList() {
        return multiConnectInformationList;
    }

    public void setMultiConnectInformationList(ArrayList<MultiConnectInformationElement> value) {
        this.multiConnectInformationList = value;
    }

    /**
     * Sets the same field as setMultiConnectInformationList.
     */
    public void setList(ArrayList<MultiConnectInformationElement> list) {
        this.multiConnectInformationList = list;
    }

    protected MultiConnectInformations(Parcel in) {
        address = in.readString();
        // readArrayList needs the class loader to find the element class when it recreates each
        // entry.
        multiConnectInformationList = in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeList(multiConnectInformationList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiConnectInformations> CREATOR = new Creator<MultiConnectInformations>() {
        @Override
        public MultiConnectInformations createFromParcel(Parcel in) {
            return new MultiConnectInformations(in);
        }

        @Override
        public MultiConnectInformations[] newArray(int size) {
            return new MultiConnectInformations[size];
        }
    };

    @Override
    public String toString() {
        return "MultiConnectInformations{address=" + address + ", multiConnectInformationList=" + multiConnectInformationList + "}";
    }
}
