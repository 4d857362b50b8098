/*
 * Shows and sets the earphones' long battery mode as a switch preference. The switch follows the
 * mode in the live earphone state and is enabled only while the connection state is 2. A change by
 * the user goes through handlePreferenceChange: turning off is sent at once, while turning on
 * waits for onDialogClick. setEnabled sends the value, and onSetCommandResult or
 * onSetEnabledFailed then post a runnable on the main handler. That runnable carries the sent
 * value on success and the opposite value on a refusal or an error.
 */
package com.oplus.melody.ui.component.detail.longpower;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.aldelin.SettingsDialogClickListener;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.CallbackRouter;
import app.channelswitch.SwitchCallback;
import app.dialog.AlertDialogBuilder;
import app.dispatch4.DeferredAction;
import app.dispatch4.DressResultConsumer;
import app.dispatch4.SwitchRunnable;
import app.melody.callback.DispatchingFunction;
import app.playtone.ErrorRecoveryFunction;
import kotlin.Unit;

/**
 * Switch of the long battery mode (status type 23). Turning it on is confirmed in a dialog first,
 * since other features go off with it; the switch turns back when the earphones refuse the change.
 */
public class LongPowerItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "SavePowerItem";
    private static final String TAG = "LongPowerItem";
    /**
     * Status type sent on every setDetectionAsync call from this item, whether turning the mode on
     * or off.
     */
    private static final int STATUS_TYPE = 23;
    public final DetailMainViewModel viewModel;

    public LongPowerItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.detail_item_long_power);
        setSummary(R.string.detail_item_long_power_summary);
        setOnPreferenceChangeListener(new CallbackRouter(this, 20));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new SwitchCallback(this, 22)::invoke);
        // A null status, as before the earphone state carries the mode, leaves the switch off, and
        // so does any value other than 1.
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneDTO::getLongPowerModeStatus)
                .observe(lifecycleOwner, status -> setChecked(status != null && status == 1));
    }

    /**
     * Turning off is sent at once; turning on asks first and leaves the switch as it is until the
     * dialog's answer.
     */
    public static boolean handlePreferenceChange(LongPowerItem item, Preference preference, Object newValue) {
        // A switch preference passes its requested state as a Boolean, so the cast throws for any
        // other type.
        boolean enabled = (Boolean) newValue;
        if (!enabled) {
            setEnabled(item, false);
            // Returning true lets the switch show off at once, before the earphones answer; a
            // refusal posts it back to on later.
            return true;
        }
        new AlertDialogBuilder(item.getContext())
                .setTitle(R.string.detail_item_long_power_dialog_title)
                .setMessage(R.string.detail_item_long_power_dialog_message)
                .setPositiveButton(android.R.string.ok, new SettingsDialogClickListener(item, true, 1))
                .setNegativeButton(android.R.string.cancel, new SettingsDialogClickListener(item, false, 1))
                .show();
        // Returning false keeps the switch off while the dialog is open, so cancelling needs no
        // undo; only a confirmation checks it.
        return false;
    }

    /** The answer of the confirm dialog: the positive button turns the mode on. */
    public static void onDialogClick(LongPowerItem item, boolean confirmed, DialogInterface dialogInterface, int which) {
        // The dialog is dismissed for either button before anything is sent.
        dialogInterface.dismiss();
        if (confirmed) {
            // Checked before the command goes out, so the switch shows on while waiting; a refusal
            // or error posts false back.
            item.setChecked(true);
            setEnabled(item, true);
        }
    }

    private static void setEnabled(LongPowerItem item, boolean enabled) {
        // The earphones' answer goes to the DressResultConsumer and a failed future to the
        // exceptionally stage; both carry the value that was sent.
        EarphoneRepository2.getInstance().setDetectionAsync(item.viewModel.getAddress(), STATUS_TYPE, enabled)
                .thenAccept(new DressResultConsumer(new DispatchingFunction(item, enabled, 1), 21))
                .exceptionally(new ErrorRecoveryFunction(item, enabled, 2));
    }

    public static Object onStateChanged(LongPowerItem item, Integer connectionState) {
        // Only state 2 enables the switch; null, as before any state arrives, disables it like any
        // other value.
        item.setEnabled(connectionState != null && connectionState == 2);
        return Unit.INSTANCE;
    }

    /** Hands the earphones' answer to the result function. */
    public static void dispatchValue(DispatchingFunction function, Object value) {
        function.invoke(value);
    }

    public static Object onSetCommandResult(LongPowerItem item, boolean enabled, SetCommandStatusDTO status) {
        // Status 0 is the only success; a null answer counts as a refusal.
        if (status != null && status.getSetCommandStatus() == 0) {
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, enabled, 4));
        } else {
            LogUtil.w(TAG, "setLongPowerMode failed, enabled: " + enabled + ", status: " + status);
            // !enabled is the state before the change: a refused turn-on (true) posts false, a
            // refused turn-off posts true.
            ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 4));
        }
        return Unit.INSTANCE;
    }

    public static Object onSetEnabledFailed(LongPowerItem item, boolean enabled, Throwable th) {
        LogUtil.e(TAG, "setLongPowerMode error, enabled: " + enabled, th);
        ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 4));
        // Null is the recovered value of the exceptionally stage, after the switch has been posted
        // back.
        return null;
    }

    public static void updateChecked(LongPowerItem item, boolean enabled) {
        item.setChecked(enabled);
    }

    public static void updateSwitchState(LongPowerItem item, boolean checked) {
        item.setChecked(checked);
    }
}
