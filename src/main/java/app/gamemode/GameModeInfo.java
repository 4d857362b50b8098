/*
 * Read-only snapshot of an earphone's game-mode state, filled once in the constructor from an
 * EarphoneDTO; the getters only return the copied fields and nothing changes them afterward.
 */
package app.gamemode;

import com.oplus.melody.common.data.ObjectCopier;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

public class GameModeInfo extends ObjectCopier {
    private static final String TAG = "GameModeVO";
    private String mAddress;
    private int mConnectionState;
    private boolean mMainEnable;
    private int mStatus;
    private boolean mSupportGameSound;

    public GameModeInfo(EarphoneDTO earphoneDTO) {
        // These defaults are overwritten a few lines below, so the DTO decides the final status
        // and connection state.
        this.mStatus = -1;
        this.mConnectionState = 0;
        this.mSupportGameSound = EarphoneUtils.hasCapability(1059, earphoneDTO.getEarCapability());
        // Only a main status of exactly 1 counts as enabled; 0 or any other value gives false.
        this.mMainEnable = earphoneDTO.getGameModeMainStatus() == 1;
        this.mStatus = earphoneDTO.getGameModeStatus();
        this.mConnectionState = earphoneDTO.getConnectionState();
        this.mAddress = earphoneDTO.getMacAddress();
    }

    public String getAddress() {
        return this.mAddress;
    }

    public int getConnectionState() {
        return this.mConnectionState;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public boolean isMainEnable() {
        return this.mMainEnable;
    }

    public boolean isSupportGameSound() {
        return this.mSupportGameSound;
    }
}
