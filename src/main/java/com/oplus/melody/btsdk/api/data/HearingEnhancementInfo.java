/*
 * Holds one stored hearing test result, with its address, uid and name, and the list of its test
 * points. It is filled through setters and carried as a Parcelable, and the list travels as a
 * generic Parcel list.
 */
package com.oplus.melody.btsdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** A hearing test result kept on the earphones: its points, id, name and the address of the earphones. */
public class HearingEnhancementInfo implements Parcelable {
    private String address;
    private String uid;
    private String name;
    private List<HearingDetectingInfo> hearingDetectingInfoList;

    public HearingEnhancementInfo() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String value) {
        this.uid = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns the held list itself, so changes the caller makes to it show in this object.
     */
    public List<HearingDetectingInfo> getHearingDetectingInfoList() {
        return hearingDetectingInfoList;
    }

    public void setHearingDetectingInfoList(List<HearingDetectingInfo> value) {
        this.hearingDetectingInfoList = value;
    }

    protected HearingEnhancementInfo(Parcel in) {
        address = in.readString();
        uid = in.readString();
        name = in.readString();
        // The list elements are written together with their class, so they are read back using
        // this class's class loader, which can load HearingDetectingInfo. The raw list that comes
        // back is assigned without an element-type check.
        hearingDetectingInfoList = in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeString(uid);
        out.writeString(name);
        // The strings are written before the list, matching the read order in the Parcel
        // constructor.
        out.writeList(hearingDetectingInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HearingEnhancementInfo> CREATOR = new Creator<HearingEnhancementInfo>() {
        @Override
        public HearingEnhancementInfo createFromParcel(Parcel in) {
            return new HearingEnhancementInfo(in);
        }

        @Override
        public HearingEnhancementInfo[] newArray(int size) {
            return new HearingEnhancementInfo[size];
        }
    };

    @Override
    public String toString() {
        return "HearingEnhancementInfo{address=" + address + ", uid=" + uid + ", name=" + name + ", hearingDetectingInfoList=" + hearingDetectingInfoList + "}";
    }
}
