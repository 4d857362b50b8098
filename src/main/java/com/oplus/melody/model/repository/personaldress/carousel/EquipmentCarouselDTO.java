/*
 * Holds the carousel record for one pair of earphones and carries it across process boundaries as
 * a Parcelable. The Parcel constructor and writeToParcel must agree on field order, and CREATOR
 * rebuilds instances from that stream. The state field has no getter, and toString leaves out the
 * address.
 */
package com.oplus.melody.model.repository.personaldress.carousel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The dress carousel that a pair of earphones runs: which carousel (-1 none), since when, and its
 * state as the earphones last reported it.
 */
public class EquipmentCarouselDTO implements Parcelable {
    /**
     * The device address is the key that the carousel record belongs to.
     */
    private String macAddress;
    private int carouselId;
    private long carouselStartTime;
    private int state;

    public EquipmentCarouselDTO(String macAddress, int carouselId, long carouselStartTime, int state) {
        this.macAddress = macAddress;
        this.carouselId = carouselId;
        this.carouselStartTime = carouselStartTime;
        this.state = state;
    }

    /**
     * Reads string, int, long, int in exactly the order writeToParcel writes them; changing one
     * side without the other misreads every later field.
     */
    protected EquipmentCarouselDTO(Parcel in) {
        macAddress = in.readString();
        carouselId = in.readInt();
        carouselStartTime = in.readLong();
        state = in.readInt();
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getCarouselId() {
        return carouselId;
    }

    public long getCarouselStartTime() {
        return carouselStartTime;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(macAddress);
        out.writeInt(carouselId);
        out.writeLong(carouselStartTime);
        out.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by the field name CREATOR, so it must stay public, static and
     * final under that name.
     */
    public static final Creator<EquipmentCarouselDTO> CREATOR = new Creator<EquipmentCarouselDTO>() {
        @Override
        public EquipmentCarouselDTO createFromParcel(Parcel in) {
            return new EquipmentCarouselDTO(in);
        }

        @Override
        public EquipmentCarouselDTO[] newArray(int size) {
            return new EquipmentCarouselDTO[size];
        }
    };

    /**
     * Prints the carousel id, start time and state but not the device address.
     */
    @Override
    public String toString() {
        return "EquipmentCarouselDTO{carouselId=" + carouselId + ", startTime=" + carouselStartTime + ", state=" + state + "}";
    }
}
