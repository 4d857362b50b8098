/*
 * Captures the address, connection state, headset connection state and SPP support from an
 * EarphoneDTO at construction into final fields. Later changes to the DTO therefore do not alter a
 * snapshot already handed to observers.
 */
package app.detail4;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

public final class EarphoneSnapshot extends ObjectCopier {
    private final String mAddress;
    private final int mConnectionState;
    private final int mHeadsetConnectionState;
    private final boolean mIsSpp;

    /**
     * earphoneDTO must be non-null; each getter is read once.
     */
    public EarphoneSnapshot(EarphoneDTO earphoneDTO) {
        this.mConnectionState = earphoneDTO.getConnectionState();
        this.mHeadsetConnectionState = earphoneDTO.getHeadsetConnectionState();
        this.mIsSpp = earphoneDTO.isSupportSpp();
        this.mAddress = earphoneDTO.getMacAddress();
    }

    public String getAddress() {
        return this.mAddress;
    }

    public int getConnectionState() {
        return this.mConnectionState;
    }

    public int getHeadsetConnectionState() {
        return this.mHeadsetConnectionState;
    }

    public boolean getIsSpp() {
        return this.mIsSpp;
    }
}
