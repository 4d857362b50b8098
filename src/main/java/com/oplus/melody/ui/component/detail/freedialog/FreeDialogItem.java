/*
 * Binds a switch to the free dialogue setting of one earphone address. The switch is checked only
 * when the repository's free dialog status is 1 and enabled only while the connection state is 2.
 * A change is sent asynchronously with status type 21. onSetCommandResult and onSetEnabledFailed
 * post the opposite of the requested value to the main thread when the earphones refuse or the
 * call fails. A tap on a checked switch opens the recovery-time panel in a bottom sheet.
 */
package com.oplus.melody.ui.component.detail.freedialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.CallbackRouter;
import app.channelswitch.SwitchCallback;
import app.dispatch4.DeferredAction;
import app.dispatch4.DressResultConsumer;
import app.dispatch4.SwitchRunnable;
import app.melody.callback.DispatchingFunction;
import app.melody.dispatch.CallbackAdapter;
import app.playtone.ErrorRecoveryFunction;
import kotlin.Unit;

/**
 * Switch of the free dialogue (status type 21): noise control pauses while the wearer talks. A tap
 * that turns it on opens the panel that sets when noise control comes back
 * (FreeDialogPanelFragment); the switch turns back when the earphones refuse the change.
 */
public class FreeDialogItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "FreeDialogItem";
    private static final String TAG = "FreeDialogItem";
    /**
     * Status type passed to setDetectionAsync to pick the free dialogue setting on the earphones.
     */
    private static final int STATUS_TYPE = 21;
    public final DetailMainViewModel viewModel;

    public FreeDialogItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.detail_item_free_dialog);
        setSummary(R.string.detail_item_free_dialog_summary);
        setOnPreferenceChangeListener(new CallbackRouter(this, 10));
        setOnPreferenceClickListener(new CallbackAdapter(this, 16));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new SwitchCallback(this, 18)::invoke);
        // A null status unchecks the switch, and only 1 counts as on, so 0 or any other value
        // shows off. Repository updates also reset the switch after a sent change.
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneDTO::getFreeDialogStatus)
                .observe(lifecycleOwner, status -> setChecked(status != null && status == 1));
    }

    /** Sends the new state to the earphones; the switch flips at once and turns back on a refusal. */
    public static boolean handlePreferenceChange(FreeDialogItem item, Preference preference, Object newValue) {
        // newValue is the Boolean the switch proposes, the opposite of its current checked state.
        boolean enabled = (Boolean) newValue;
        // A failed future skips the thenAccept stage and reaches the exceptionally stage with the
        // requested value. A completed one reaches thenAccept with the earphones' status.
        EarphoneRepository2.getInstance().setDetectionAsync(item.viewModel.getAddress(), STATUS_TYPE, enabled)
                .thenAccept(new DressResultConsumer(new DispatchingFunction(item, enabled, 0), 12))
                .exceptionally(new ErrorRecoveryFunction(item, enabled, 1));
        // Returning true accepts the change at once, before the earphones answer.
        return true;
    }

    /**
     * A tap on the item (after the switch took it): once the free dialogue is on, the panel that
     * sets its recovery time opens.
     */
    public static boolean accept(FreeDialogItem item, Preference preference) {
        // The switch's own click handling runs before this listener, so isChecked already holds
        // the new value. A tap that turns the switch off returns false and opens nothing.
        if (!item.isChecked()) {
            return false;
        }
        FreeDialogPanelFragment panel = new FreeDialogPanelFragment();
        Bundle arguments = new Bundle();
        // FreeDialogPanelFragment reads the address from this "device_mac_info" argument, so it
        // has to be set before the sheet shows.
        arguments.putString("device_mac_info", item.viewModel.getAddress());
        panel.setArguments(arguments);
        COUIBottomSheetDialogFragment sheet = new COUIBottomSheetDialogFragment();
        sheet.setMainPanelFragment(panel);
        // Precondition: the item's context must resolve to a FragmentActivity, because the cast
        // and getSupportFragmentManager need one. TAG names the sheet in that manager.
        sheet.show(((FragmentActivity) ActivityUtils.findActivity(item.getContext())).getSupportFragmentManager(), TAG);
        return true;
    }

    public static Object onStateChanged(FreeDialogItem item, int connectionState) {
        // Only state 2 enables the switch. Unit.INSTANCE is returned because the callback expects
        // a Kotlin Unit result.
        item.setEnabled(connectionState == 2);
        return Unit.INSTANCE;
    }

    /** Hands the earphones' answer to the result function. */
    public static void dispatchValue(DispatchingFunction function, Object value) {
        function.invoke(value);
    }

    public static Object onSetCommandResult(FreeDialogItem item, boolean enabled, SetCommandStatusDTO status) {
        // Only a non-null status whose command status is 0 counts as success. Status 1 or a null
        // answer both take the revert branch.
        if (status != null && status.getSetCommandStatus() == 0) {
            // Work is posted to the main handler because the future's stage may run on another
            // thread.
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, enabled, 2));
        } else {
            LogUtil.w(TAG, "setFreeDialog failed, enabled: " + enabled + ", status: " + status);
            // The revert posts !enabled. A refused turn-on posts false, so the switch shows off
            // again.
            ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 1));
        }
        return Unit.INSTANCE;
    }

    public static Object onSetEnabledFailed(FreeDialogItem item, boolean enabled, Throwable th) {
        // Returning null completes the exceptionally stage normally once the revert has been
        // posted.
        LogUtil.e(TAG, "setFreeDialog error, enabled: " + enabled, th);
        ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 1));
        return null;
    }

    public static void updateChecked(FreeDialogItem item, boolean enabled) {
        item.setChecked(enabled);
    }

    public static void updateSwitchState(FreeDialogItem item, boolean checked) {
        item.setChecked(checked);
    }
}
