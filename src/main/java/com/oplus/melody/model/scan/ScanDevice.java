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

    @Override
    public String toString() {
        return "ScanDevice{productId=" + productId + ", color=" + color + ", rssi=" + rssi
                + ", bindAccount=" + earphoneSupportBindAccount + '}';
    }
}
