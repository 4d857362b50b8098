/*
 * Switch for the earphones' vocal enhancement: earphone states for the address are mapped into a
 * VocalEnhanceVO, whose connection flag enables the switch and whose enabled flag checks it. A
 * user toggle sends status type 9 with the new value and lets the switch move at once; if the
 * command throws, returns no status or returns a nonzero status, the switch is set back to the old
 * value on the main thread.
 */
package com.oplus.melody.ui.component.detail.vocalenhance;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.detail.item.DetailDataObserver;
import app.zaldario.SettingsCallback;
import vocal.VocalEnhanceVO;

/**
 * Switch of the earphones' vocal enhancement (status type 9); it turns back when the earphones
 * refuse the change.
 */
public class VocalEnhanceSwitchItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "vocalEnhance";
    private static final String TAG = "VocalEnhanceSwitchItem";
    private static final int STATUS_TYPE = 9;

    public VocalEnhanceSwitchItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_vocal_enhance);
        setSummary(R.string.detail_item_vocal_enhance_summary);
        setOnPreferenceChangeListener(new SettingsCallback(viewModel, 1));
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), VocalEnhanceVO::new))
                .observe(lifecycleOwner, new DetailDataObserver(this, 14));
    }

    public void onEarphoneDataChanged(VocalEnhanceVO vo) {
        // A null value object is skipped, leaving the switch as it was.
        if (vo == null) {
            return;
        }
        setEnabled(vo.isConnected());
        setChecked(vo.isEnabled());
    }

    public static boolean handlePreferenceChange(DetailMainViewModel viewModel, Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;
        EarphoneRepository2.getInstance().setDetectionAsync(viewModel.getAddress(), STATUS_TYPE, enabled).whenComplete((status, th) -> {
            if (th != null || status == null || status.getSetCommandStatus() != 0) {
                LogUtil.w(TAG, "setVocalEnhance failed, enabled: " + enabled);
                // Posted to the main handler because whenComplete may run on another thread;
                // setChecked does not call the change listener, so the revert sends no second
                // command. For example, turning it on with a reply status of 1 posts
                // setChecked(false).
                ThreadUtils.ThreadHolder.mainHandler.post(() -> ((TwoStatePreference) preference).setChecked(!enabled));
            }
        });
        // True lets the switch show the new state before the earphones answer.
        return true;
    }
}
