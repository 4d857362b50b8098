/*
 * A snapshot of three earphone fields, read once in the constructor. Equality covers all three, so
 * observers can compare snapshots and skip updates that change none of them.
 */
package com.oplus.melody.ui.component.detail.opsreduction;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.NoiseReductionInfoDTO;

/** What the noise-reduction level bar shows of the earphones: current mode, modes on offer, connection. */
public final class OpsReductionVO {
    private final int currentNoiseReductionModeIndex;
    private final NoiseReductionInfoDTO switchNoiseReductionInfo;
    private final int connectionState;

    public OpsReductionVO(EarphoneDTO earphone) {
        // Values are read at construction; later changes to the earphone object do not show here.
        this.currentNoiseReductionModeIndex = earphone.getNoiseReductionModeIndex();
        this.switchNoiseReductionInfo = earphone.getSupportNoiseReductionInfo();
        this.connectionState = earphone.getConnectionState();
    }

    public int getCurrentNoiseReductionModeIndex() {
        return currentNoiseReductionModeIndex;
    }

    public NoiseReductionInfoDTO getSwitchNoiseReductionInfo() {
        return switchNoiseReductionInfo;
    }

    public int getConnectionState() {
        return connectionState;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OpsReductionVO)) {
            return false;
        }
        OpsReductionVO that = (OpsReductionVO) other;
        // The info object is compared with Objects.equals, so two null infos count as equal.
        return currentNoiseReductionModeIndex == that.currentNoiseReductionModeIndex
                && connectionState == that.connectionState
                && java.util.Objects.equals(switchNoiseReductionInfo, that.switchNoiseReductionInfo);
    }

    @Override
    public int hashCode() {
        // Leaves out the info object but stays consistent with equals, since equal snapshots share
        // index and state; for example index 3 and state 2 give 3 * 31 + 2 = 95.
        return currentNoiseReductionModeIndex * 31 + connectionState;
    }

    @Override
    public String toString() {
        // The info object is not printed.
        return "OpsReductionVO{mode=" + currentNoiseReductionModeIndex + ", connectionState=" + connectionState + '}';
    }
}
