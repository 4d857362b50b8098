package com.oplus.melody.btsdk.protocol.commands.history;

/** A phone or other device in the earphone's connection history, with how often it connected. */
public class ConnectDevice {
    private String address;
    private String deviceName;
    private int connectTimes;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getConnectTimes() {
        return connectTimes;
    }

    public void setConnectTimes(int connectTimes) {
        this.connectTimes = connectTimes;
    }
}
