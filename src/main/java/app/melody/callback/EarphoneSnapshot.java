/*
 * Copies a few earphone fields once at construction and turns raw codes into booleans: connected
 * only when the connection state is 2, and free dialog on only when its status is 1. Later changes
 * to the source EarphoneDTO do not show here, because every field is final and has only a getter.
 */
package app.melody.callback;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

public class EarphoneSnapshot extends ObjectCopier {
    private final String mAddress;
    private final boolean mConnected;
    private final boolean mFreeDialogModeEnable;
    private final int mFullDialogRecoveryTime;

    public EarphoneSnapshot(EarphoneDTO earphoneDTO) {
        this.mAddress = earphoneDTO.getMacAddress();
        this.mConnected = earphoneDTO.getConnectionState() == 2;
        this.mFreeDialogModeEnable = earphoneDTO.getFreeDialogStatus() == 1;
        this.mFullDialogRecoveryTime = earphoneDTO.getFreeDialogRecoveryTime();
    }

    public String getAddress() {
        return this.mAddress;
    }

    public int getFullDialogRecoveryTime() {
        return this.mFullDialogRecoveryTime;
    }

    public boolean isConnected() {
        return this.mConnected;
    }

    public boolean isFreeDialogEnable() {
        return this.mFreeDialogModeEnable;
    }
}
