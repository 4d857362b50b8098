package com.oplus.melody.ui.component.multidevicesconnnect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.channelswitch.DispatchAdapter;
import app.dispatch.DispatchRunnable;
import app.dispatch3.BluetoothEventDispatcher;
import app.dispatch4.SwitchRunnable;
import app.melody.PrivacyPreferences;
import app.melody.status.EarphoneStatus;
import app.quaverex.EventSource;
import ui.multidevice.AutoSwitchChangeListener;
import ui.multidevice.AutoSwitchLinkVO;
import ui.multidevice.SwitchChangeListener;
import ui.multidevice.SwitchValueObserver;

/**
 * The "auto switch link" switch of the multi-connection screen: whether the earphones may switch
 * their LE audio link between the connected phones by themselves. The choice is kept per earphone
 * in the model settings ("auto_switch_link" + address, on by default), where the device card reads
 * it. The switch can be used while the earphones are connected with multi-connection on; turning
 * it off waits until the LE audio link does not hold it back.
 */
public class AutoSwitchLinkSwitchPreference extends COUISwitchPreference {
    private static final String TAG = "AutoSwitchLinkSwitchPreference";
    private static final String SETTINGS = "melody-model-settings";
    private static final String KEY_PREFIX = "auto_switch_link";

    public String address;
    /** True while the LE audio link is in use: the switch then can't be turned off. */
    public boolean canDisabled;

    public AutoSwitchLinkSwitchPreference(Context context) {
        super(context);
    }

    public AutoSwitchLinkSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Binds the switch to the earphones of the screen's view model. */
    public void init(Context context, MultiDevicesConnectViewModel viewModel, LifecycleOwner owner) {
        if (viewModel == null || TextUtils.isEmpty(viewModel.macAddress)) {
            LogUtil.w(TAG, "init: no device");
            return;
        }
        address = viewModel.macAddress;
        setChecked(PrivacyPreferences.isAutoSwitchLinkOn(address));
        setOnPreferenceChangeListener(new SwitchChangeListener(this, 0));
        setOnPreferenceClickListener(new AutoSwitchChangeListener(this));
        EarphoneRepository2 repository = EarphoneRepository2.getInstance();
        LiveDataHelper.mapOnMain(repository.getEarphoneLiveData(address), AutoSwitchLinkVO::new)
                .observe(owner, new SwitchValueObserver(this, 0));
        LiveDataHelper.mapOnMain(repository.getEarphoneLiveData(address), EarphoneStatus::new)
                .observe(owner, new BluetoothEventDispatcher(this, 13));
    }

    private void save(boolean on) {
        PrivacyPreferences.getPreferences(SETTINGS).edit().putBoolean(KEY_PREFIX + address, on).apply();
        setChecked(on);
        LogUtil.i(TAG, "auto switch link " + on + " for " + LogUtil.maskAddress(address));
    }

    /** A change asked by the user: turning off is checked against the LE audio link first. */
    public static boolean handlePreferenceChange(AutoSwitchLinkSwitchPreference preference, Preference changed, Object newValue) {
        boolean on = Boolean.TRUE.equals(newValue);
        if (TextUtils.isEmpty(preference.address)) {
            return false;
        }
        EventSource.Holder.INSTANCE.check(preference.address, EventSource.AUTO_SWITCH_LINK,
                new SwitchChangeListener(preference, on ? 1 : 0));
        return false;
    }

    /** Turning off: done when the LE audio link doesn't hold it back, else the switch stays on. */
    public static void handleChangeFilterResult(AutoSwitchLinkSwitchPreference preference, boolean canDisabled) {
        preference.canDisabled = canDisabled;
        if (!canDisabled) {
            preference.save(false);
        } else {
            LogUtil.i(TAG, "auto switch link stays on while the LE audio link is in use");
            ThreadUtils.runOnMainThread(new SwitchRunnable(preference, true, 2));
        }
    }

    /** Turning on is always allowed. */
    public static void handleAlternateFilterResult(AutoSwitchLinkSwitchPreference preference, boolean canDisabled) {
        preference.save(true);
    }

    /** A tap: refreshes whether the switch may be turned off now. */
    public static boolean handlePreferenceClick(AutoSwitchLinkSwitchPreference preference, Preference clicked) {
        if (!TextUtils.isEmpty(preference.address)) {
            EventSource.Holder.INSTANCE.check(preference.address, EventSource.AUTO_SWITCH_LINK,
                    new AutoSwitchChangeListener(preference));
        }
        return false;
    }

    public static void handleClickFilterResult(AutoSwitchLinkSwitchPreference preference, boolean canDisabled) {
        preference.canDisabled = canDisabled;
    }

    /** The earphones changed: asks whether the switch may be turned off, then shows their state. */
    public static void handleAutoSwitchLinkChanged(AutoSwitchLinkSwitchPreference preference, AutoSwitchLinkVO vo) {
        if (vo == null) {
            return;
        }
        EventSource.Holder.INSTANCE.query(vo.getAddress(), EventSource.AUTO_SWITCH_LINK, new DispatchAdapter(6, preference, vo));
    }

    public static void handleToggle(AutoSwitchLinkSwitchPreference preference, AutoSwitchLinkVO vo, boolean canDisabled) {
        preference.canDisabled = canDisabled;
        ThreadUtils.runOnMainThread(new DispatchRunnable(19, preference, vo));
    }

    /** Usable only while the earphones are connected with multi-connection on. */
    public static void applyLinkInfo(AutoSwitchLinkSwitchPreference preference, AutoSwitchLinkVO vo) {
        preference.setEnabled(vo.getConnectionState() == 2 && vo.isMultiConnectSwitchStatusOpened());
        if (!TextUtils.isEmpty(vo.getAddress())) {
            preference.address = vo.getAddress();
            preference.setChecked(PrivacyPreferences.isAutoSwitchLinkOn(vo.getAddress()));
        }
    }

    public static void applyStatus(AutoSwitchLinkSwitchPreference preference, EarphoneStatus status) {
        if (status != null && !status.isConnected()) {
            preference.setEnabled(false);
        }
    }

    /** Another earphone address was chosen: the switch shows that earphone's choice. */
    public static void handleStringChanged(AutoSwitchLinkSwitchPreference preference, String value) {
        if (!TextUtils.isEmpty(value) && !value.equals(preference.address)) {
            preference.address = value;
            preference.setChecked(PrivacyPreferences.isAutoSwitchLinkOn(value));
        }
    }

    public static void updateSwitchState(AutoSwitchLinkSwitchPreference preference, boolean checked) {
        preference.setChecked(checked);
    }
}
