package com.oplus.melody.ui.component.detail.freedialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.ThreadUtils;
import app.callback.CallbackRouter;
import app.melody.dispatch.CallbackAdapter;
import app.channelswitch.SwitchCallback;
import app.dispatch4.DeferredAction;
import app.dispatch4.DressResultConsumer;
import app.dispatch4.SwitchRunnable;
import app.melody.callback.DispatchingFunction;
import app.playtone.ErrorRecoveryFunction;
import kotlin.Unit;

/**
 * Switch of the earphones' conversation detection (status type 21: music pauses while the wearer
 * speaks); the switch follows the earphones' answer.
 */
public class FreeDialogItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "FreeDialogItem";
    private static final String TAG = "FreeDialogItem";
    private static final int STATUS_TYPE = 21;
    public final DetailMainViewModel viewModel;

    public FreeDialogItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.function_conversation_mode);
        setSummary(R.string.detail_item_free_dialog_summary);
        setOnPreferenceChangeListener(new CallbackRouter(this, 10));
        setOnPreferenceClickListener(new CallbackAdapter(this, 16));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new SwitchCallback(this, 18)::invoke);
    }

    public static boolean handlePreferenceChange(FreeDialogItem item, Preference preference, Object newValue) {
        item.setEnabledAsync((Boolean) newValue);
        return false;
    }

    /**
     * A click on the row opens the panel where the time after which music comes back is chosen.
     */
    public static boolean accept(FreeDialogItem item, Preference preference) {
        if (!(item.getContext() instanceof FragmentActivity)) {
            return false;
        }
        FreeDialogPanelFragment panel = new FreeDialogPanelFragment();
        Bundle arguments = new Bundle();
        arguments.putString("device_mac_info", item.viewModel.getAddress());
        panel.setArguments(arguments);
        COUIBottomSheetDialogFragment sheet = new COUIBottomSheetDialogFragment();
        sheet.setMainPanelFragment(panel);
        sheet.show(((FragmentActivity) item.getContext()).getSupportFragmentManager(), "FreeDialogPanelFragment");
        return true;
    }

    /**
     * Sends the mode to the earphones; the switch changes when they confirm.
     */
    public void setEnabledAsync(boolean enabled) {
        EarphoneRepository2.getInstance().setDetectionAsync(viewModel.getAddress(), STATUS_TYPE, enabled)
                .thenAccept(new DressResultConsumer(new DispatchingFunction(this, enabled, 0), 12))
                .exceptionally(new ErrorRecoveryFunction(this, enabled, 1));
    }

    public static void dispatchValue(DispatchingFunction function, Object value) {
        function.invoke(value);
    }

    public static Object onSetCommandResult(FreeDialogItem item, boolean enabled, SetCommandStatusDTO status) {
        if (status != null && status.getSetCommandStatus() == 0) {
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, enabled, 2));
        } else {
            LogUtil.w(TAG, "setFreeDialog failed, enabled: " + enabled);
            ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 1));
        }
        return Unit.INSTANCE;
    }

    public static Object onSetEnabledFailed(FreeDialogItem item, boolean enabled, Throwable th) {
        LogUtil.e(TAG, "setFreeDialog, error: ", th);
        ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 1));
        return null;
    }

    public static void updateChecked(FreeDialogItem item, boolean enabled) {
        item.setChecked(enabled);
    }

    public static void updateSwitchState(FreeDialogItem item, boolean checked) {
        item.setChecked(checked);
    }

    public static Object onStateChanged(FreeDialogItem item, Integer connectionState) {
        boolean connected = connectionState != null && connectionState == 2;
        item.setEnabled(connected);
        EarphoneDTO earphone = item.viewModel.getEarphone(item.viewModel.getAddress());
        if (earphone != null) {
            item.setChecked(earphone.getFreeDialogStatus() == 1);
        }
        return Unit.INSTANCE;
    }
}
