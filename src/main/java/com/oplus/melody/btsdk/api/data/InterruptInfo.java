package com.oplus.melody.btsdk.api.data;

/**
 * An interrupt the earphones report (event 1048691): a running function (a guide, a detection)
 * was broken off, with its type and reason.
 */
public class InterruptInfo {
    private final String address;
    private final int interruptType;
    private final int interruptReason;

    public InterruptInfo(String address, int interruptType, int interruptReason) {
        this.address = address;
        this.interruptType = interruptType;
        this.interruptReason = interruptReason;
    }

    /** The earphones' two-byte answer at the offset: the type, then the reason. */
    public InterruptInfo(String address, int offset, byte[] data) {
        this(address, data[offset] & 0xFF, data[offset + 1] & 0xFF);
    }

    public String getAddress() {
        return address;
    }

    public int getInterruptType() {
        return interruptType;
    }

    public int getInterruptReason() {
        return interruptReason;
    }

    @Override
    public String toString() {
        return "InterruptInfo{type=" + interruptType + ", reason=" + interruptReason + "}";
    }
}
