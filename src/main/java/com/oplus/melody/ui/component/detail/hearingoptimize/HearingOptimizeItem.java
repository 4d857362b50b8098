/*
 * Keeps the hearing optimization switch in step with the earphones and sends its changes. One
 * earphone state stream, mapped three ways, feeds the switch's checked and enabled state and the
 * gameModeOn flag. The change listener reads gameModeOn before it decides whether to ask first. A
 * change goes out through the static setEnabled, which greys out the row while the command runs.
 * The result and error handlers post their follow-up tasks to the main handler.
 */
package com.oplus.melody.ui.component.detail.hearingoptimize;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.aldelin.AccountBindErrorHandler;
import app.aldelin.DeviceSettingCallback;
import app.aldelin.HearingOptimizeInfoCallback;
import app.aldelin.HearingOptimizeState;
import app.aldelin.HearingOptimizeStateCallback;
import app.aldelin.HearingOptimizeTask;
import app.aldelin.SettingsDialogClickListener;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.dialog.AlertDialogBuilder;
import app.gamemode.GameModeEarphoneState;
import app.gamemode.GameModeInfo;
import app.melody.dispatch.CallbackAdapter;
import app.melody.dispatch.ConsumerDispatcher;
import kotlin.Unit;

/**
 * Switch of hearing optimization (feature switch 56 of the earphones). It can't run together with
 * the game mode: turning it on while the game mode is on is confirmed in a dialog first, and the
 * earphones then leave the game mode. The switch turns back when the earphones refuse the change.
 */
public class HearingOptimizeItem extends COUISwitchPreference {
    /**
     * ITEM_NAME is also this preference's key, set in the constructor.
     */
    public static final String ITEM_NAME = "HearingOptimizeItem";
    private static final String TAG = "HearingOptimizeItem";
    /** The earphones' feature switch of hearing optimization. */
    private static final int FEATURE_ID = 56;
    public final DetailMainViewModel viewModel;
    /** Whether the earphones' game mode is on now; read before turning the switch on. */
    public boolean gameModeOn;

    public HearingOptimizeItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.detail_item_hearing_optimize);
        setSummary(R.string.detail_item_hearing_optimize_summary);
        // The listener's boolean result is what Preference uses to accept or reject the toggle.
        setOnPreferenceChangeListener(new CallbackAdapter(this, 20));
        String address = viewModel.getAddress();
        // The same earphone state is mapped three times, into HearingOptimizeState, GameModeInfo
        // and GameModeEarphoneState, so each observer gets only the view it reads. All three are
        // bound to lifecycleOwner.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), HearingOptimizeState::new))
                .observe(lifecycleOwner, new HearingOptimizeStateCallback(this, 1)::invoke);
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), GameModeInfo::new))
                .observe(lifecycleOwner, new HearingOptimizeStateCallback(this, 0)::invoke);
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), GameModeEarphoneState::new))
                .observe(lifecycleOwner, new HearingOptimizeInfoCallback(this, 1)::invoke);
    }

    /** The switch was flipped: turning on during the game mode asks first. */
    public static boolean onHearingOptimizeChange(HearingOptimizeItem item, Preference preference, Object newValue) {
        // Unboxing needs newValue to be a non-null Boolean, which a two-state preference supplies.
        boolean enabled = (Boolean) newValue;
        // Only turning on during game mode needs consent. Turning off, or turning on with
        // gameModeOn false, goes straight to the command.
        if (enabled && item.gameModeOn) {
            new AlertDialogBuilder(item.getContext())
                    .setTitle(R.string.detail_item_hearing_optimize)
                    .setMessage(R.string.detail_item_hearing_optimize_game_mode_message)
                    .setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(item, true, 0))
                    .setNegativeButton(android.R.string.cancel, new SettingsDialogClickListener(item, false, 0))
                    .show();
            // Returning false rejects the toggle, so the switch stays off while the dialog is
            // open. A confirmed dialog checks it in onDialogClick instead.
            return false;
        }
        setEnabled(item, enabled);
        return true;
    }

    /** The answer of the confirm dialog: the positive button turns hearing optimization on. */
    public static void onDialogClick(HearingOptimizeItem item, boolean confirmed, DialogInterface dialogInterface, int which) {
        // The dialog is dismissed for both buttons. On cancel the switch just stays off and no
        // command is sent.
        dialogInterface.dismiss();
        if (confirmed) {
            // setChecked does not call the change listener, so the dialog is not raised again and
            // the command below is sent once.
            item.setChecked(true);
            setEnabled(item, true);
        }
    }

    /** The same answer, as the shared dialog listener hands it. */
    public static void j(HearingOptimizeItem item, boolean confirmed, DialogInterface dialogInterface, int which) {
        onDialogClick(item, confirmed, dialogInterface, which);
    }

    private static void setEnabled(HearingOptimizeItem item, boolean enabled) {
        // This is Preference's one-argument setEnabled, not this helper: the row is greyed out and
        // can't be tapped while the command is pending.
        item.setEnabled(false);
        // Success goes to thenAccept. An exception from the command, or from the success stage,
        // reaches the exceptionally handler with the same enabled value.
        EarphoneRepository2.getInstance().setFunctionSwitch(item.viewModel.getAddress(), FEATURE_ID, enabled)
                .thenAccept(new ConsumerDispatcher(new DeviceSettingCallback(item, enabled, 0), 22))
                .exceptionally(new AccountBindErrorHandler(item, enabled, 0));
    }

    public static void handleCallback(DeviceSettingCallback callback, Object status) {
        callback.invoke(status);
    }

    public static Object onSetCommandResult(HearingOptimizeItem item, boolean enabled, SetCommandStatusDTO status) {
        // A null answer or any status other than 0 counts as refused. For example, turning on
        // answered with status 1 is logged and posts a kind-0 task with false.
        if (status == null || status.getSetCommandStatus() != 0) {
            LogUtil.w(TAG, "setHearingOptimize failed, enabled: " + enabled + ", status: " + status);
            ThreadUtils.ThreadHolder.mainHandler.post(new HearingOptimizeTask(item, !enabled, 0));
        }
        // This post runs after either branch, so the kind-1 task is queued on success and on
        // refusal alike. It runs after any kind-0 task, since both go to the same main handler
        // queue.
        ThreadUtils.ThreadHolder.mainHandler.post(new HearingOptimizeTask(item, true, 1));
        return Unit.INSTANCE;
    }

    public static Object onSetCommandFailed(HearingOptimizeItem item, boolean enabled, Throwable th) {
        LogUtil.e(TAG, "setHearingOptimize error, enabled: " + enabled, th);
        // These are the same two posts, in the same order, as for a refused answer.
        ThreadUtils.ThreadHolder.mainHandler.post(new HearingOptimizeTask(item, !enabled, 0));
        ThreadUtils.ThreadHolder.mainHandler.post(new HearingOptimizeTask(item, true, 1));
        return null;
    }

    public static void updateSwitchState(HearingOptimizeItem item, boolean checked) {
        item.setChecked(checked);
    }

    public static void updateSwitchEnabled(HearingOptimizeItem item, boolean enabled) {
        item.setEnabled(enabled);
    }

    /** The earphones' switch state (1 on), enabled while they are connected. */
    public static Object onHearingOptimizeDataChanged(HearingOptimizeItem item, HearingOptimizeState state) {
        if (state != null) {
            // Only status 1 checks the switch, and only connection state 2 enables it. While
            // disconnected, the status is still shown but greyed out.
            item.setChecked(state.getStatus() == 1);
            item.setEnabled(state.getConnectionState() == 2);
        }
        return Unit.INSTANCE;
    }

    public static Object onGameModeInfoChanged(HearingOptimizeItem item, GameModeInfo info) {
        if (info != null) {
            // Both this handler and onGameModeEarphoneStateChanged write gameModeOn, so the latest
            // update decides the next flip. A null info leaves the flag as it was.
            item.gameModeOn = info.isMainEnable();
        }
        return Unit.INSTANCE;
    }

    public static Object onGameModeEarphoneStateChanged(HearingOptimizeItem item, GameModeEarphoneState state) {
        if (state != null) {
            // The same flag as onGameModeInfoChanged writes; a null state leaves it unchanged.
            item.gameModeOn = state.gameModeMainEnabled();
        }
        return Unit.INSTANCE;
    }

    /** The game sound choice doesn't hold hearing optimization back; it is only logged. */
    public static Object onGameSoundInfoChanged(HearingOptimizeItem item, GameSoundInfo info) {
        LogUtil.d(TAG, "onGameSoundInfoChanged: " + info);
        return Unit.INSTANCE;
    }
}
