/*
 * Switch for the earphones' spatial sound, enabled only while connected. The checked state follows
 * the earphone's reported status, and a user change is sent as a setting command whose failure is
 * only logged. Both observers in the constructor are tied to the given lifecycle owner, and
 * handlePreferenceChange reads the address from the stored view model on each change.
 */
package com.oplus.melody.ui.component.detail.spatial;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneSettingSupplier;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.noisereduction2.ActionConsumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Switch of the earphones' spatial sound (the earphone's spatialSoundStatus, 1 = on). A change
 * goes out as the spatial audio status command (EarphoneSettingSupplier kind 2).
 */
public class SpatialSoundItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "SpatialSoundItem";
    private static final String TAG = "SpatialSoundItem";
    private static final int COMMAND_SPATIAL_AUDIO_STATUS = 2;
    public final DetailMainViewModel viewModel;

    public SpatialSoundItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.melody_ui_spatial_sound_title);
        setOnPreferenceChangeListener((preference, newValue) -> handlePreferenceChange(this, preference, newValue));
        // Only connection state 2 enables the switch; null or any other state disables it.
        viewModel.observeConnectionState(viewModel.getAddress())
                .observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
        // The earphone state is mapped to its spatial sound status on the main thread; only status
        // 1 checks the switch, so null, 0 or any other value leaves it unchecked.
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneDTO::getSpatialSoundStatus)
                .observe(lifecycleOwner, new ActionConsumer((Function1<Integer, Unit>) status -> {
                    setChecked(status != null && status == 1);
                    return Unit.INSTANCE;
                }, 13)::accept);
    }

    /** ActionConsumer 13: the earphones' spatial sound status goes to the item's action. */
    public static void handleUpdate(Function1 action, Object value) {
        action.invoke(value);
    }

    /** Sends the new state; the switch shows it at once and follows the earphone's next report. */
    public static boolean handlePreferenceChange(SpatialSoundItem item, Preference preference, Object newValue) {
        // Boolean.TRUE.equals makes null or a non-Boolean value count as off, which sends 0.
        boolean enabled = Boolean.TRUE.equals(newValue);
        String address = item.viewModel.getAddress();
        LogUtil.i(TAG, "setSpatialSound " + enabled);
        // get returns a plain Object, so the error handler is attached only when it is a
        // CompletableFuture; any other result is left alone.
        Object future = new EarphoneSettingSupplier(address, enabled ? 1 : 0, COMMAND_SPATIAL_AUDIO_STATUS).get();
        if (future instanceof CompletableFuture) {
            ((CompletableFuture<Object>) future).exceptionally(SpatialSoundItem::handleError);
        }
        // The switch takes the new value before the earphones answer, and a failed send does not
        // turn it back.
        return true;
    }

    /**
     * Logs the failure and returns null, so the future from exceptionally completes normally with
     * null.
     */
    public static Object handleError(Throwable th) {
        LogUtil.e(TAG, "setSpatialSound error", th);
        return null;
    }
}
