package com.platform.usercenter.tools.sim;

/** One SIM slot: its subscription id (int or long, as the phone's API gives it) and IMSI. */
public class TelEntity {
    public final int slotIndex;
    public Object subId;
    public Class<?> subIdType;
    public String imsi;

    public TelEntity(int slotIndex) {
        this.slotIndex = slotIndex;
    }
}
