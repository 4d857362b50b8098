/*
 * Snapshot of an earphone record with three final fields: its MAC address, a connected flag set
 * when the connection state equals 2, and a flag set when auto-volume status equals 1, which
 * isAutoVolumeOn returns.
 */
package app.earphone3;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

public class EarphoneItem extends ObjectCopier {
    private final String mAddress;
    private final boolean mConnected;
    private final boolean mHiResOn;

    public EarphoneItem(EarphoneDTO earphoneDTO) {
        this.mAddress = earphoneDTO.getMacAddress();
        this.mConnected = 2 == earphoneDTO.getConnectionState();
        this.mHiResOn = 1 == earphoneDTO.getAutoVolumeStatus();
    }

    public String getAddress() {
        return this.mAddress;
    }

    public boolean isAutoVolumeOn() {
        return this.mHiResOn;
    }

    public boolean isConnected() {
        return this.mConnected;
    }
}
