package com.oplus.melody.model.repository.personaldress;

import androidx.annotation.NonNull;

/**
 * One state of a tone transfer to the earphones (message 17013): start 1048585, progress 1048586
 * with its percent, finish 1048587 with its status (0 success).
 */
public class ToneStateInfoDTO {
    public String mAddress;
    public int mUpgradeState;
    public int mUpgradePercent;
    public int mUpgradeFinishStatus;

    public ToneStateInfoDTO() {
    }

    public ToneStateInfoDTO(String address, int upgradeState, int upgradePercent, int upgradeFinishStatus) {
        this.mAddress = address;
        this.mUpgradeState = upgradeState;
        this.mUpgradePercent = upgradePercent;
        this.mUpgradeFinishStatus = upgradeFinishStatus;
    }

    @NonNull
    @Override
    public String toString() {
        return "ToneStateInfoDTO{state=" + mUpgradeState + ", percent=" + mUpgradePercent
                + ", finishStatus=" + mUpgradeFinishStatus + "}";
    }
}
