/*
 * Applies integer LiveData values to MultiConnectFragment. Mode 0 treats the value as the
 * multi-connect switch status, and any other mode treats it as the connection state.
 */
package ui.multidevice;

import app.async.ThreadUtils;
import app.fragment.LiveDataObserver;

import com.oplus.melody.common.util.LogUtil;


public final class MultiConnectStatusObserver implements LiveDataObserver {
    public final int mode;
    public final MultiConnectFragment fragment;

    public MultiConnectStatusObserver(MultiConnectFragment multiConnectFragment, int mode) {
        this.mode = mode;
        this.fragment = multiConnectFragment;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object obj) {
        int mode = this.mode;
        Integer status = (Integer) obj;
        switch (mode) {
        case 0: {
            MultiConnectFragment fragment = this.fragment;
            LogUtil.d("MultipleConnection", "onSwitchStatusChanged status = " + status);
            // Only status 1 checks the switch; null or any other value unchecks it. The
            // auto-switch link is shown only when multiConnectVisible and the checked switch are
            // both true.
            fragment.multiConnectSwitch.setChecked(status != null &&
                    status.intValue() == 1);
            fragment.autoSwitchLink.setVisible(fragment.multiConnectVisible
                    && fragment.multiConnectSwitch.isChecked());
            return;
        }
        default: {
            // Unboxing here means a null connection state would throw a NullPointerException.
            int intValue = status;
            MultiConnectFragment fragment = this.fragment;
            LogUtil.logInt(intValue, "onConnectionStateChanged state = ",
                    "MultipleConnection");
            fragment.connectionState = intValue;
            fragment.updatePreferenceState();
            if (intValue == 2) {
                // Fetch the multi-connect information shortly after the device is connected
                ThreadUtils.ThreadHolder.handler.postDelayed(
                        new DeviceTaskRunnable(fragment, 0), 500L);
            } else {
                // Any state other than 2 clears the device list, because updateMultiConnectList
                // treats null as an empty list.
                fragment.updateMultiConnectList(null);
            }
            return;
        }
        }
    }
}
