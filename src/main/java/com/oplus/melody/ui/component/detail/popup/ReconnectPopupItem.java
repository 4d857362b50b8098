package com.oplus.melody.ui.component.detail.popup;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EncryptDaoTask;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.util.convert.MultiConverter;
import kotlin.Unit;
import melvador.MelvaDorCallback;

/**
 * Switch of the more-settings page: whether the reconnect pop-up shows for this device. The value
 * is kept on the phone, in the device's record (melody_equipment.melvaDorSwitch); the switch can be
 * changed while the earphones are connected.
 */
public class ReconnectPopupItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "ReconnectPopupItem";
    private static final String TAG = "ReconnectPopupItem";

    public ReconnectPopupItem(Context context, MoreSettingViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.melody_ui_reconnect_popup_title);
        setSummary(R.string.melody_ui_reconnect_popup_summary);
        // DressCallbacks(this, context, viewModel) serves the same change.
        setOnPreferenceChangeListener((preference, newValue) -> handlePreferenceChange(this, context, viewModel, preference, newValue));
        // MultiConverter 25 reads the earphone record's melvaDorSwitch.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), new MultiConverter(25)))
                .observe(lifecycleOwner, new MelvaDorCallback(this, 0)::invoke);
        // MultiConverter 24 reads the connection state (SPP, else the headset link).
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), new MultiConverter(24)))
                .observe(lifecycleOwner, new MelvaDorCallback(this, 1)::invoke);
    }

    /** The stored switch value (1 on); none yet reads as off. */
    public static Object applyValue(ReconnectPopupItem item, Integer value) {
        item.setChecked(value != null && value == 1);
        return Unit.INSTANCE;
    }

    /** The connection state: the switch can be changed while connected (2). */
    public static Object applyIntValue(ReconnectPopupItem item, int connectionState) {
        item.setEnabled(connectionState == 2);
        return Unit.INSTANCE;
    }

    /** A change of the switch is written to the device's record (EncryptDaoTask, kind 1). */
    public static boolean handlePreferenceChange(ReconnectPopupItem item, Context context, MoreSettingViewModel viewModel, Preference preference, Object newValue) {
        boolean on = Boolean.TRUE.equals(newValue);
        LogUtil.i(TAG, "onReconnectPopupChange " + on);
        ThreadUtils.ThreadHolder.ioExecutor.execute(new EncryptDaoTask((EarphoneRepository) EarphoneRepository2.getInstance(), viewModel.getAddress(), on ? 1 : 0, 1));
        return true;
    }
}
