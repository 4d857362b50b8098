package com.oplus.melody.btsdk.api.data;

/**
 * The state of one part of the earphones: its device type (1 left, 2 right, 3 the case) and its
 * status, for a bud as EarStatusDTO counts it (1 in the box, 2 in the ear, 3 out), for the case
 * whether its cover is closed.
 */
public class StatusInfo {
    private int deviceType;
    private int status;
    private boolean boxCoverClosed;

    public StatusInfo() {
    }

    /**
     * One two-byte record of the earphones' ear-status answer at the offset: the device type, then
     * its status (for the case 1 means the cover is closed).
     */
    public StatusInfo(int offset, byte[] data) {
        this.deviceType = data[offset] & 0xFF;
        this.status = data[offset + 1] & 0xFF;
        this.boxCoverClosed = deviceType == 3 && status == 1;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getStatus() {
        return status;
    }

    public boolean isInEar() {
        return deviceType != 3 && status == 2;
    }

    public boolean isBoxCoverClosed() {
        return boxCoverClosed;
    }

    public void setBoxCoverClosed(boolean closed) {
        this.boxCoverClosed = closed;
    }

    @Override
    public String toString() {
        return "StatusInfo{type=" + deviceType + ", status=" + status + ", boxCoverClosed=" + boxCoverClosed + "}";
    }
}
