package com.oplus.melody.btsdk.api.data;

/** A device related to the earphones' host: its type, Bluetooth address and state. */
public class RelatedDevice {
    private final int type;
    private final String address;
    private final int state;

    public RelatedDevice(int type, String address, int state) {
        this.type = type;
        this.address = address;
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public int getState() {
        return state;
    }
}
