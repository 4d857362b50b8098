/*
 * Reacts to four observed values from the fragment, chosen by mode: the multi-connect switch
 * status, the connection state, the earphone capability info and the high-priority handheld info.
 * Each branch copies the new value into fragment fields and then refreshes the parts of the screen
 * that depend on it. The switch branch and the auto-switch preference are linked: the preference
 * is visible only when auto-switch is supported and the switch is on.
 */
package ui.multidevices.connect;

import app.async.ThreadUtils;
import ui.fragment.TaskRunnable;
import app.earphone.model.EarphoneCapabilityInfo;
import ui.multidevice.MultiConnectHelper;

import androidx.lifecycle.Observer;

import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo;
import com.oplus.melody.common.util.LogUtil;

public final class HandheldStateObserver implements Observer {
    public final int mode;
    public final DeviceConnectFragment fragment;

    public HandheldStateObserver(DeviceConnectFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0: {
                Integer status = (Integer) value;
                DeviceConnectFragment fragment = this.fragment;
                LogUtil.d("MultipleDevicesConnectionFragmentV2", "onSwitchStatusChanged status = " + status);
                // Only status 1 checks the switch; null or any other value unchecks it.
                fragment.multiConnectSwitch.setChecked(status != null && status.intValue() == 1);
                // The visibility is computed after setChecked, so it uses the new switch state.
                fragment.autoSwitchLinkPreference.setVisible(fragment.autoSwitchSupported
                        && fragment.multiConnectSwitch.isChecked());
                fragment.updateViews();
                return;
            }
            case 1: {
                int state = (Integer) value;
                DeviceConnectFragment fragment = this.fragment;
                LogUtil.d("MultipleDevicesConnectionFragmentV2", "onConnectionStateChanged state = " + state);
                // State 2 clears pending connect runnables before the refresh, so the row-tap
                // guard in the click listener no longer blocks taps.
                fragment.connectionState = state;
                if (state == 2) {
                    MultiConnectHelper.connectingRunnableMap.clear();
                }
                fragment.refreshUi();
                // On state 2 a TaskRunnable in mode 1 runs 500 ms later; any other state calls
                // updateConnectedDevice with null at once.
                if (state == 2) {
                    ThreadUtils.ThreadHolder.mainHandler.postDelayed(new TaskRunnable(fragment, 1), 500L);
                } else {
                    fragment.updateConnectedDevice(null);
                }
                return;
            }
            case 2: {
                EarphoneCapabilityInfo capabilityInfo = (EarphoneCapabilityInfo) value;
                DeviceConnectFragment fragment = this.fragment;
                fragment.capabilityInfo = capabilityInfo;
                fragment.refreshUi();
                if (capabilityInfo == null) {
                    LogUtil.e("MultipleDevicesConnectionFragmentV2", "onCapabilityChanged, capabilityInfo is null!");
                    // Without capability info noNeedReboot is false, so a value change in the
                    // preference listener takes the confirmation dialog path.
                    fragment.noNeedReboot = false;
                } else {
                    // noNeedReboot is true only when the capability set contains this value.
                    fragment.noNeedReboot = capabilityInfo.getCapability().contains(61186);
                    LogUtil.i("MultipleDevicesConnectionFragmentV2", "onCapabilityChanged: mNoNeedReboot = " + fragment.noNeedReboot);
                }
                return;
            }
            default: {
                HandheldDeviceInfo info = (HandheldDeviceInfo) value;
                DeviceConnectFragment fragment = this.fragment;
                // A null info is logged, and the previous handheldInfo and priority state are
                // kept.
                if (info == null) {
                    LogUtil.w("MultipleDevicesConnectionFragmentV2",
                            "onHighPriorityHandheldChanged handheldDeviceInfo is null!");
                } else {
                    fragment.handheldInfo = info;
                    boolean autoMode = info.isAutoMode();
                    // The handheld address and auto mode are passed on together so the priority
                    // state is updated in one call.
                    fragment.updateHandheldState(info.getHandheldAddress(), autoMode);
                }
                return;
            }
        }
    }
}
