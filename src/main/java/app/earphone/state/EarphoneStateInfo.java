/*
 * Takes a fixed snapshot of an EarphoneDTO: its MAC address, whether its connection state equals 2
 * and whether its long power mode status equals 1.
 */
package app.earphone.state;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

public class EarphoneStateInfo extends ObjectCopier {
    private final String mAddress;
    private final boolean mConnected;
    private final boolean mLongPowerModeEnable;

    /**
     * Each value is read once here, so later changes to the DTO don't show in this object.
     */
    public EarphoneStateInfo(EarphoneDTO earphoneDTO) {
        this.mAddress = earphoneDTO.getMacAddress();
        this.mConnected = earphoneDTO.getConnectionState() == 2;
        this.mLongPowerModeEnable = earphoneDTO.getLongPowerModeStatus() == 1;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public boolean isConnected() {
        return this.mConnected;
    }

    /**
     * Returns the long-power-mode flag worked out in the constructor.
     */
    public boolean isSavePowerModeEnable() {
        return this.mLongPowerModeEnable;
    }
}
