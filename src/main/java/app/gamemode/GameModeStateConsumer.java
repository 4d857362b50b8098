/*
 * Observer callback for the game settings screen; the mode set at construction decides what the
 * argument is and how the fragment reacts. Mode 0 takes a connection-state Integer and closes the
 * activity on value 3, mode 1 takes a set-command result and refreshes settings on success, mode 2
 * takes a GameModeInfo and syncs the low-latency switch, and any other mode forwards a
 * GameSoundInfo to the fragment. Each path returns Unit.
 */
package app.gamemode;

import android.app.Activity;

import androidx.preference.TwoStatePreference;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.gamemode.GameSetFragment;

import kotlin.Unit;

public final class GameModeStateConsumer implements Function1 {
    public final int mode;
    public final GameSetFragment fragment;

    public GameModeStateConsumer(GameSetFragment gameSetFragment, int mode) {
        this.mode = mode;
        this.fragment = gameSetFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Integer num = (Integer) obj;
                // A null state is ignored; only the value 3 ends the screen.
                if (num != null && num.intValue() == 3) {
                    LogUtil.v("GameSetFragment", "getConnectionState not connected finish");
                    Activity activity = this.fragment.getActivity();
                    // A detached fragment has no activity, and nothing is finished in that case.
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // Settings are refreshed only when the command status is 0; a failed command
                // leaves the screen unchanged.
                if (((SetCommandStatusDTO) obj).getSetCommandStatus() == 0) {
                    GameSetFragment gameSetFragment = this.fragment;
                    String address = gameSetFragment.mAddress;
                    if (address == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAddress");
                        throw null;
                    }
                    String productId = gameSetFragment.mProductId;
                    if (productId == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mProductId");
                        throw null;
                    }
                    // Address and product id are late-initialised on the fragment and must be set
                    // before a result arrives, or an uninitialised-property exception is thrown.
                    gameSetFragment.refreshSettings(address, productId, true);
                }
                return Unit.INSTANCE;
            case 2:
                GameModeInfo gameModeInfo = (GameModeInfo) obj;
                Intrinsics.checkNotNull(gameModeInfo);
                GameSetFragment gameSetFragment = this.fragment;
                gameSetFragment.getClass();
                // Any connection state other than 2 only logs; the fragment's flag and switch keep
                // their previous values.
                if (gameModeInfo.getConnectionState() != 2) {
                    LogUtil.v("GameSetFragment", "onGameModeStateChanged not connected finish");
                } else {
                    LogUtil.debug("GameSetFragment", "onGameModeStateChanged status:" + gameModeInfo.getStatus());
                    // A status of 1 clears the low-latency disabled flag and checks the switch;
                    // any other status, such as -1 or 0, sets the flag and unchecks it.
                    gameSetFragment.mGameLowLatencyDisabled = gameModeInfo.getStatus() != 1;
                    TwoStatePreference twoStatePreference = gameSetFragment.mGameLowLatencySwitchPreference;
                    if (twoStatePreference == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameLowLatencySwitchPreference");
                        throw null;
                    }
                    twoStatePreference.setChecked(gameModeInfo.getStatus() == 1);
                }
                return Unit.INSTANCE;
            default:
                GameSoundInfo gameSoundInfo = (GameSoundInfo) obj;
                // A null sound info is rejected with a descriptive exception before it reaches the
                // fragment.
                Intrinsics.checkNotNullParameter(gameSoundInfo, "gameSoundInfo");
                this.fragment.onGameSoundInfoChanged(gameSoundInfo);
                return Unit.INSTANCE;
        }
    }
}
