/*
 * Observer callback that applies earphone state objects to the game settings screen: mode 0
 * handles the main game-mode state and any other mode the game sound state. Both paths only log
 * when the device is disconnected. When it is connected, they set the matching switch from the
 * state and then post a follow-up task to the fragment's view, so it runs later from that view's
 * message queue. Each path returns Unit.
 */
package app.gamemode;

import android.view.View;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.headset.support.GeneralHelper;

import app.dispatch.DispatchRunnable;
import app.dispatch.TaskRunnable;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.gamemode.GameSetFragment;

import kotlin.Unit;

public final class GameModeStateHandler implements Function1 {
    public final int mode;
    public final GameSetFragment fragment;

    public GameModeStateHandler(GameSetFragment gameSetFragment, int mode) {
        this.mode = mode;
        this.fragment = gameSetFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                GameModeEarphoneState gameModeEarphoneState = (GameModeEarphoneState) obj;
                Intrinsics.checkNotNullParameter(gameModeEarphoneState, "gameModeMainVO");
                GameSetFragment gameSetFragment = this.fragment;
                // When disconnected nothing on screen changes; only a debug line is written.
                if (!gameModeEarphoneState.isConnected()) {
                    LogUtil.debug("GameSetFragment", "onGameModeMainStateChanged not connected finish");
                } else {
                    LogUtil.debug("GameSetFragment", "onGameModeMainStateChanged: " + gameModeEarphoneState);
                    TwoStatePreference modeSwitch = gameSetFragment.mGameModeSwitchPreference;
                    if (modeSwitch == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameModeSwitchPreference");
                        throw null;
                    }
                    // The switch is set first because both categories below read their enabled
                    // state back from it; reordering would enable them from the old value.
                    modeSwitch.setChecked(gameModeEarphoneState.gameModeMainEnabled());
                    Preference soundCategory = gameSetFragment.mGameSoundCategory;
                    if (soundCategory == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameSoundCategory");
                        throw null;
                    }
                    // Each read of the late-initialised switch field is checked on its own; an
                    // unset field throws an uninitialised-property exception.
                    TwoStatePreference modeSwitchForSound = gameSetFragment.mGameModeSwitchPreference;
                    if (modeSwitchForSound == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameModeSwitchPreference");
                        throw null;
                    }
                    // With the switch off, the sound and low-latency categories are disabled; with
                    // it on, both are enabled.
                    soundCategory.setEnabled(modeSwitchForSound.isChecked());
                    Preference lowLatencyCategory = gameSetFragment.mGameLowLatencyCategory;
                    if (lowLatencyCategory == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameLowLatencyCategory");
                        throw null;
                    }
                    TwoStatePreference modeSwitchForLatency = gameSetFragment.mGameModeSwitchPreference;
                    if (modeSwitchForLatency == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameModeSwitchPreference");
                        throw null;
                    }
                    lowLatencyCategory.setEnabled(modeSwitchForLatency.isChecked());
                    // getView is null when the fragment has no view, and the follow-up task is
                    // then skipped.
                    View view = gameSetFragment.getView();
                    if (view != null) {
                        // Posting defers the task until after this callback returns; the task
                        // carries the same state object.
                        view.post(new TaskRunnable(22, gameSetFragment, gameModeEarphoneState));
                    }
                }
                return Unit.INSTANCE;
            default:
                GameSoundEarphoneState gameSoundEarphoneState = (GameSoundEarphoneState) obj;
                Intrinsics.checkNotNullParameter(gameSoundEarphoneState, "gameSoundVO");
                GameSetFragment owner = this.fragment;
                // A disconnected device only logs; the sound switch keeps its value.
                if (!gameSoundEarphoneState.isConnected()) {
                    LogUtil.v("GameSetFragment", "onGameSoundStateChanged not connected finish");
                } else {
                    GeneralHelper.logBoolean("onGameSoundStateChanged:", "GameSetFragment", gameSoundEarphoneState.gameSoundEnabled());
                    TwoStatePreference soundSwitch = owner.mGameSoundSwitchPreference;
                    if (soundSwitch == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mGameSoundSwitchPreference");
                        throw null;
                    }
                    // The switch mirrors the state's enabled value before the follow-up task is
                    // posted with that state.
                    soundSwitch.setChecked(gameSoundEarphoneState.gameSoundEnabled());
                    View view = owner.getView();
                    if (view != null) {
                        view.post(new DispatchRunnable(21, owner, gameSoundEarphoneState));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
