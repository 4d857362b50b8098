package com.oplus.melody.ui.component.detail.longpower;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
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
import app.async.ThreadUtils;
import app.callback.CallbackRouter;
import app.channelswitch.SwitchCallback;
import app.dispatch4.DeferredAction;
import app.dispatch4.DressResultConsumer;
import app.dispatch4.SwitchRunnable;
import app.melody.callback.DispatchingFunction;
import app.playtone.ErrorRecoveryFunction;
import kotlin.Unit;

/**
 * Switch of the earphones' long battery life mode (status type 23). Turning it on asks first,
 * because the mode turns other features off; the switch follows the earphones' answer.
 */
public class LongPowerItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "SavePowerItem";
    private static final String TAG = "LongPowerItem";
    private static final int STATUS_TYPE = 23;
    public final DetailMainViewModel viewModel;

    public LongPowerItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.detail_item_long_power);
        setSummary(R.string.detail_item_long_power_summary);
        setOnPreferenceChangeListener(new CallbackRouter(this, 0));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new SwitchCallback(this, 22)::invoke);
    }

    public static boolean handlePreferenceChange(LongPowerItem item, Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;
        if (!enabled) {
            item.setEnabledAsync(false);
            return false;
        }
        SettingsDialogClickListener listener = new SettingsDialogClickListener(item, true, 1);
        new AlertDialog.Builder(item.getContext())
                .setTitle(R.string.detail_item_long_power)
                .setMessage(R.string.detail_item_long_power_message)
                .setPositiveButton(R.string.common_confirm, listener)
                .setNegativeButton(R.string.common_cancel, listener)
                .show();
        return false;
    }

    public static void onDialogClick(LongPowerItem item, boolean enabled, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            item.setEnabledAsync(enabled);
        }
        dialog.dismiss();
    }

    /**
     * Sends the mode to the earphones; the switch changes when they confirm.
     */
    public void setEnabledAsync(boolean enabled) {
        EarphoneRepository2.getInstance().setDetectionAsync(viewModel.getAddress(), STATUS_TYPE, enabled)
                .thenAccept(new DressResultConsumer(new DispatchingFunction(this, enabled, 1), 21))
                .exceptionally(new ErrorRecoveryFunction(this, enabled, 2));
    }

    public static void dispatchValue(DispatchingFunction function, Object value) {
        function.invoke(value);
    }

    public static Object onSetCommandResult(LongPowerItem item, boolean enabled, SetCommandStatusDTO status) {
        if (status != null && status.getSetCommandStatus() == 0) {
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, enabled, 4));
        } else {
            LogUtil.w(TAG, "setLongPowerMode failed, enabled: " + enabled);
            ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 4));
        }
        return Unit.INSTANCE;
    }

    public static Object onSetEnabledFailed(LongPowerItem item, boolean enabled, Throwable th) {
        LogUtil.e(TAG, "setLongPowerMode, error: ", th);
        ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 4));
        return null;
    }

    public static void updateChecked(LongPowerItem item, boolean enabled) {
        item.setChecked(enabled);
    }

    public static void updateSwitchState(LongPowerItem item, boolean checked) {
        item.setChecked(checked);
    }

    public static Object onStateChanged(LongPowerItem item, Integer connectionState) {
        boolean connected = connectionState != null && connectionState == 2;
        item.setEnabled(connected);
        EarphoneDTO earphone = item.viewModel.getEarphone(item.viewModel.getAddress());
        if (earphone != null) {
            item.setChecked(earphone.getLongPowerModeStatus() == 1);
        }
        return Unit.INSTANCE;
    }
}
