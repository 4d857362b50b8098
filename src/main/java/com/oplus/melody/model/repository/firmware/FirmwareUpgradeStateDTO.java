package com.oplus.melody.model.repository.firmware;

import com.oplus.melody.btsdk.api.data.UpgradeStateInfo;
import com.oplus.melody.common.data.ObjectCopier;

/**
 * The state of a firmware upgrade as the screens see it: the earphone's own report (state, finish
 * status, percent) with the app's status of the upgrade and its type (0 the user's upgrade).
 */
public class FirmwareUpgradeStateDTO extends ObjectCopier {
    private final String mAddress;
    private final int mUpgradeState;
    private final int mUpgradeFinishStatus;
    private final int mUpgradePercent;
    private final int melodyUpgradeStatus;
    private final int melodyUpgradeType;

    public FirmwareUpgradeStateDTO(UpgradeStateInfo info, int melodyUpgradeStatus, int melodyUpgradeType) {
        this.mAddress = info.mAddress;
        this.mUpgradeState = info.mUpgradeState;
        this.mUpgradeFinishStatus = info.mUpgradeFinishStatus;
        this.mUpgradePercent = info.mUpgradePercent;
        this.melodyUpgradeStatus = melodyUpgradeStatus;
        this.melodyUpgradeType = melodyUpgradeType;
    }

    public String getMAddress() {
        return mAddress;
    }

    public int getMUpgradeState() {
        return mUpgradeState;
    }

    public int getMUpgradeFinishStatus() {
        return mUpgradeFinishStatus;
    }

    public int getMUpgradePercent() {
        return mUpgradePercent;
    }

    public int getMelodyUpgradeStatus() {
        return melodyUpgradeStatus;
    }

    public int getMelodyUpgradeType() {
        return melodyUpgradeType;
    }
}
