package com.oplus.melody.model.repository.earphone;

import java.util.Objects;

/**
 * What the wear check keeps of a bonded earphone: its address, where each earbud is (see
 * {@link EarStatusDTO}), its wear detection switch (-1 unknown, 0 off, 1 on) and whether the
 * channel switch is on. Two infos are equal when all of these are.
 */
public final class EarphoneInfo {
    private final String address;
    private final boolean earStatusValid;
    private final int leftStatus;
    private final int rightStatus;
    private final int switchStatus;
    private final boolean channelSwitchOn;

    public EarphoneInfo(EarphoneDTO earphone) {
        this.address = earphone.getMacAddress();
        EarStatusDTO earStatus = earphone.getEarStatus();
        this.earStatusValid = earStatus != null;
        this.leftStatus = earStatus != null ? earStatus.getLeftStatus() : EarStatusDTO.STATUS_UNKNOWN;
        this.rightStatus = earStatus != null ? earStatus.getRightStatus() : EarStatusDTO.STATUS_UNKNOWN;
        this.switchStatus = earphone.getWearDetectionStatus();
        this.channelSwitchOn = EarphoneUtils.isChannelSwitchOn(earphone);
    }

    public String getAddress() {
        return address;
    }

    /** Whether the earphone has reported where its earbuds are. */
    public boolean isEarStatusValid() {
        return earStatusValid;
    }

    public int getLeftStatus() {
        return leftStatus;
    }

    public int getRightStatus() {
        return rightStatus;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public boolean isChannelSwitchOn() {
        return channelSwitchOn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EarphoneInfo)) {
            return false;
        }
        EarphoneInfo that = (EarphoneInfo) o;
        return earStatusValid == that.earStatusValid && leftStatus == that.leftStatus && rightStatus == that.rightStatus
                && switchStatus == that.switchStatus && channelSwitchOn == that.channelSwitchOn
                && Objects.equals(address, that.address);
    }

    @Override
    public int hashCode() {
        return Objects.hash(address, earStatusValid, leftStatus, rightStatus, switchStatus, channelSwitchOn);
    }

    @Override
    public String toString() {
        return "EarphoneInfo{valid=" + earStatusValid + ", left=" + leftStatus + ", right=" + rightStatus
                + ", switch=" + switchStatus + ", channelSwitchOn=" + channelSwitchOn + '}';
    }
}
