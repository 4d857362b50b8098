package app.gamemode;

import android.app.Activity;

import androidx.preference.TwoStatePreference;

import Ca.k_2;

import Da.l_2;

import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.gamemode.GameSetFragment;

import lazy.w_2;

/**
 * A single callback type serves four fragment observers, picked by mode; any mode other than 0 to
 * 2 takes the game sound branch.
 */
public final class GameModeStateConsumer implements k_2 {
    public final int mode;
    public final GameSetFragment fragment;

    public GameModeStateConsumer(GameSetFragment gameSetFragment, int mode) {
        this.mode = mode;
        this.fragment = gameSetFragment;
    }

    @Override // Ca.k_2
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Integer num = (Integer) obj;
                // A null state is ignored. Only state 3 closes the screen, and only while the
                // fragment still has an activity.
                if (num != null && num.intValue() == 3) {
                    LogUtil.v("GameSetFragment", "getConnectionState not connected finish");
                    Activity activity = this.fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return w_2.a;
            case 1:
                // Only status 0 triggers a refresh. The address and product id must already be
                // set, or the call never reaches refreshSettings.
                if (((SetCommandStatusDTO) obj).getSetCommandStatus() == 0) {
                    GameSetFragment gameSetFragment = this.fragment;
                    String address = gameSetFragment.mAddress;
                    if (address == null) {
                        l_2.m("mAddress");
                        throw null;
                    }
                    String productId = gameSetFragment.mProductId;
                    if (productId == null) {
                        l_2.m("mProductId");
                        throw null;
                    }
                    gameSetFragment.refreshSettings(address, productId, true);
                }
                return w_2.a;
            case 2:
                GameModeInfo gameModeInfo = (GameModeInfo) obj;
                l_2.c(gameModeInfo);
                GameSetFragment gameSetFragment = this.fragment;
                gameSetFragment.getClass();
                // Any connection state other than 2 only logs and leaves the switches as they are.
                if (gameModeInfo.getConnectionState() != 2) {
                    LogUtil.v("GameSetFragment", "onGameModeStateChanged not connected finish");
                } else {
                    LogUtil.debug("GameSetFragment", "onGameModeStateChanged status:" + gameModeInfo.getStatus());
                    // Low latency counts as disabled for every status except 1, and the switch
                    // uses the same test.
                    gameSetFragment.mLowLatencyDisabled = gameModeInfo.getStatus() != 1;
                    TwoStatePreference twoStatePreference = gameSetFragment.mGameLowLatencySwitchPreference;
                    if (twoStatePreference == null) {
                        l_2.m("mGameLowLatencySwitchPreference");
                        throw null;
                    }
                    twoStatePreference.setChecked(gameModeInfo.getStatus() == 1);
                }
                return w_2.a;
            default:
                GameSoundInfo gameSoundInfo = (GameSoundInfo) obj;
                l_2.f(gameSoundInfo, "gameSoundInfo");
                this.fragment.onGameSoundInfoChanged(gameSoundInfo);
                return w_2.a;
        }
    }
}
