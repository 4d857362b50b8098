package com.oplus.melody.model.scan;

/**
 * An earphone found by the scan, as the discovery message (20001) carries it in JSON: its address,
 * name, product id and colour, signal strength, and whether it can be bound to an account (with
 * the account key filter it advertises).
 */
public class ScanDevice {
    private String address;
    private String name;
    private int productId;
    private int color;
    private int rssi;
    private boolean earphoneSupportBindAccount;
    private String accountKeyFilter;
    /** The pairing state the scan reports; 4 is connected (the triangle capsule). */
    private int pairingState;
    private boolean multiConnectionOpened;
    private boolean anotherDeviceAutoSwitchLinkOn;
    private boolean inBusy;
    private boolean inCalling;
    private boolean screenOn;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getProductId() {
        return productId;
    }

    public int getColor() {
        return color;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isEarphoneSupportBindAccount() {
        return earphoneSupportBindAccount;
    }

    public String getAccountKeyFilter() {
        return accountKeyFilter;
    }

    public int getPairingState() {
        return pairingState;
    }

    public boolean isMultiConnectionOpened() {
        return multiConnectionOpened;
    }

    public boolean isAnotherDeviceAutoSwitchLinkOn() {
        return anotherDeviceAutoSwitchLinkOn;
    }

    public boolean isInBusy() {
        return inBusy;
    }

    public boolean isInCalling() {
        return inCalling;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public String toString() {
        return "ScanDevice{productId=" + productId + ", color=" + color + ", rssi=" + rssi
                + ", bindAccount=" + earphoneSupportBindAccount + '}';
    }
}
