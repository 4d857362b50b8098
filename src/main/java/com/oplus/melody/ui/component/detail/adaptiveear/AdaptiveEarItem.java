/*
 * Keeps a switch row in step with the earphones' adaptive ear sound and sends the user's changes
 * to them. The constructor observes the earphone state for the lifecycle owner. Each state sets
 * the checked value and enables the row only while the earphones are connected. A user toggle goes
 * through handlePreferenceChange, which asks the repository to set feature 49. When the result
 * status is not 0, onSetCommandResult posts the opposite value on the main thread so the switch
 * goes back. Exceptions from the request are only logged.
 */
package com.oplus.melody.ui.component.detail.adaptiveear;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.aldelin.DeviceSettingCallback;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.autoswitch.ResultMapper;
import app.dispatch4.SwitchRunnable;
import app.earphone2.EarphoneStatusInfo;
import app.ui.lambda.DispatchingCallback;
import app.zaldario.SettingsCallback;
import kotlin.Unit;

/**
 * Switch of the earphones' adaptive ear sound (feature switch 49): the sound adapts to how the
 * earbuds sit in the ear. The switch turns back when the earphones refuse the change.
 */
public class AdaptiveEarItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "AdaptiveEarItem";
    private static final String TAG = "AdaptiveEarItem";
    /** The earphones' feature switch of adaptive ear sound. */
    private static final int FEATURE_ID = 49;
    public final DetailMainViewModel viewModel;

    public AdaptiveEarItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.detail_item_adaptive_ear);
        setSummary(R.string.detail_item_adaptive_ear_summary);
        setOnPreferenceChangeListener(new SettingsCallback(this, 11));
        // Each earphone state for the view model's address is mapped on the main thread to an
        // EarphoneStatusInfo. The observer is bound to lifecycleOwner, so updates stop once that
        // owner is destroyed.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneStatusInfo::new))
                .observe(lifecycleOwner, new DispatchingCallback(this, 15)::invoke);
    }

    /**
     * Returns true at once, so the switch keeps the new value before the earphones answer. A later
     * failing status reverses it. newValue must be a Boolean, or the cast throws.
     */
    public static boolean handlePreferenceChange(AdaptiveEarItem item, Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;
        // The future's status is handed on together with the requested value, so a failure can
        // restore the value that was there before.
        EarphoneRepository2.getInstance().setFunctionSwitch(item.viewModel.getAddress(), FEATURE_ID, enabled)
                .thenAccept(new ActionDispatchConsumer(new DeviceSettingCallback(item, enabled, 1), 16))
                .exceptionally(new ResultMapper(4));
        return true;
    }

    public static void dispatchChange(DeviceSettingCallback callback, Object status) {
        callback.invoke(status);
    }

    public static Object onSetCommandResult(AdaptiveEarItem item, boolean enabled, SetCommandStatusDTO status) {
        // Status 0 is success. A null status or any other code restores the previous value. For
        // example, a request to turn on (true) that answers status 1 posts false. Posting keeps
        // the change on the main thread, whichever thread completes the future.
        if (status == null || status.getSetCommandStatus() != 0) {
            LogUtil.w(TAG, "setAdaptiveEar failed, enabled: " + enabled + ", status: " + status);
            ThreadUtils.ThreadHolder.mainHandler.post(new SwitchRunnable(item, !enabled, 8));
        }
        // Unit is returned so this fits a Kotlin function type.
        return Unit.INSTANCE;
    }

    public static Void handleError(Throwable th) {
        // Returns null so the chained stage completes normally after logging.
        LogUtil.e(TAG, "setAdaptiveEar error", th);
        return null;
    }

    public static void updateSwitchState(AdaptiveEarItem item, boolean checked) {
        item.setChecked(checked);
    }

    /** The earphones' switch state (1 on), enabled while they are connected. */
    public static Object onEarPhoneStatusUpdated(AdaptiveEarItem item, EarphoneStatusInfo info) {
        // A null info leaves the row as it is. Connection state 2 is connected. In any other state
        // the row keeps showing its last switch value but cannot be toggled.
        if (info != null) {
            item.setChecked(info.getStatus() == 1);
            item.setEnabled(info.getConnectionState() == 2);
        }
        return Unit.INSTANCE;
    }
}
