package com.oplus.melody.ui.component.detail.weardetection;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;

import app.async.ThreadUtils;
import app.channelswitch.CallbackDispatcher;
import app.channelswitch.DispatchConsumer;
import app.channelswitch.MultiCallback;
import app.channelswitch.ResultCallback;
import app.channelswitch.SwitchCallback;
import kotlin.Unit;

/**
 * Switch of the more-settings page: smart play (music pauses when an earbud is taken out and
 * plays on when it is worn again), the wear detection switch of the earphones. Enabled while the
 * earphones are connected.
 */
public class SmartPlayItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "SmartPlayItem";
    private static final String TAG = "SmartPlayItem";

    public SmartPlayItem(Context context, MoreSettingViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.melody_ui_smart_play_title);
        setSummary(R.string.melody_ui_smart_play_summary);
        setOnPreferenceChangeListener(new MultiCallback(this, viewModel, context, 0));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new CallbackDispatcher(this, 0)::invoke);
        viewModel.getWearDetectionStatus().observe(lifecycleOwner, new SwitchCallback(this, 0)::invoke);
    }

    public static Object onConnectionStateChanged(SmartPlayItem item, Integer connectionState) {
        item.setEnabled(connectionState != null && connectionState == 2);
        return Unit.INSTANCE;
    }

    /** The switch shows the earphones' wear detection status (1 on, 0 off, -1 unknown). */
    public static Object onStateChanged(SmartPlayItem item, Integer status) {
        item.setChecked(status != null && status == 1);
        return Unit.INSTANCE;
    }

    /** Sends the new state to the earphones; the switch follows it at once and is turned back on failure. */
    public static boolean onSwitchChanged(SmartPlayItem item, MoreSettingViewModel viewModel, Context context, Preference preference, Object newValue) {
        boolean enabled = Boolean.TRUE.equals(newValue);
        LogUtil.i(TAG, "onSwitchChanged " + enabled);
        viewModel.setSmartPlayEnabled(enabled)
                .whenCompleteAsync(new DispatchConsumer(new ResultCallback(viewModel, context, item, enabled), 0), ThreadUtils.ThreadHolder.mainExecutor);
        return true;
    }

    public static void onSmartPlayResult(ResultCallback callback, Object status, Object error) {
        callback.invoke(status, error);
    }

    public static Object onCommandResult(MoreSettingViewModel viewModel, Context context, SmartPlayItem item, boolean enabled, SetCommandStatusDTO status, Throwable error) {
        if (error == null && status != null && status.getSetCommandStatus() == 0) {
            LogUtil.i(TAG, "set smart play succeed, enable: " + enabled);
        } else {
            LogUtil.w(TAG, "set smart play failed, enable: " + enabled + " " + error);
            item.setChecked(!enabled);
            AppContextHolder.showToast(context, context.getString(R.string.common_setting_failed));
        }
        return Unit.INSTANCE;
    }
}
