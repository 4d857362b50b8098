/*
 * Binds a switch to game mode feature 6 of one earphone. Each earphone state is mapped on the main
 * thread into a GameModeInfo and passed to a BluetoothEventDispatcher bound to this item.
 * applyGameModeInfo enables the switch only at connection state 2 and checks it only at status 1.
 * A user change goes to setGameModeStatus. handleSetCommandStatus posts the requested value on
 * success and its opposite otherwise, both through the main handler.
 */
package com.oplus.melody.ui.component.detail.gamemode;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.dispatch3.BluetoothEventDispatcher;
import app.dispatch4.DeferredAction;
import app.gamemode.GameModeInfo;
import app.hearing.EventDispatchConsumer;
import app.hearing.ResultMapper;
import app.melody.dispatch.CallbackAdapter;

/**
 * Switch of the game mode (low audio latency, game-mode feature 6); enabled while the earphones
 * are connected, and turned back when they refuse the change.
 */
public class GameModeItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "GameModeItem";
    private static final String TAG = "GameModeItem";
    /**
     * Feature id passed to setGameModeStatus. GameSetFragment sends the same id for its low
     * latency switch.
     */
    private static final int FEATURE_ID = 6;
    public final DetailMainViewModel viewModel;

    public GameModeItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.function_game_mode);
        setSummary(R.string.detail_item_game_mode_summary);
        setOnPreferenceChangeListener(new CallbackAdapter(this, 18));
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), GameModeInfo::new)
                .observe(lifecycleOwner, new BluetoothEventDispatcher(this, 14));
    }

    public static void applyGameModeInfo(GameModeItem item, GameModeInfo info) {
        // Enabled and checked are set independently, so a disconnected earphone with status 1
        // shows the switch on but disabled.
        item.setEnabled(info.getConnectionState() == 2);
        item.setChecked(info.getStatus() == 1);
    }

    /** Sends the new state; the switch flips at once and turns back on a refusal. */
    public static boolean onGameModeChange(GameModeItem item, Preference preference, Object newValue) {
        // newValue is the Boolean the switch proposes.
        boolean enabled = (Boolean) newValue;
        EarphoneRepository2.getInstance().setGameModeStatus(item.viewModel.getAddress(), FEATURE_ID, enabled, false)
                .thenAccept(new EventDispatchConsumer(item, enabled, 3))
                .exceptionally(new ResultMapper(6));
        // Returning true lets the switch flip now. handleSetCommandStatus corrects it if the
        // earphones refuse.
        return true;
    }

    public static void handleSetCommandStatus(GameModeItem item, boolean enabled, SetCommandStatusDTO status) {
        // Success needs a non-null status with command status 0. Anything else, including null,
        // posts !enabled, so a refused turn-on posts false.
        if (status != null && status.getSetCommandStatus() == 0) {
            // Both branches post to the main handler because the future's stage may run off the
            // main thread.
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, enabled, 3));
        } else {
            LogUtil.w(TAG, "setGameModeStatus failed, enabled: " + enabled + ", status: " + status);
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, !enabled, 3));
        }
    }

    public static Object handleFailure(Throwable th) {
        // Only logs the error. Returning null ends the exceptionally stage with a null result.
        LogUtil.e(TAG, "setGameModeStatus error", th);
        return null;
    }

    public static void updateChecked(GameModeItem item, boolean enabled) {
        item.setChecked(enabled);
    }
}
