/*
 * Runs one of two jobs chosen by kind. Kind 1 logs, clears the fragment's pendingFetch, and asks
 * the HeadsetCommandFacade singleton for multi-connect information for the fragment's address.
 * Kind 4 wraps the target string under "deviceId" in a Bundle and sends it through
 * DeviceInfoManager2.notifyEvent.
 */
package ui.fragment;

import android.os.Bundle;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.mydevices.sdk.DeviceInfoManager2;

import ui.multidevices.connect.DeviceConnectFragment;

import app.tasks2.HeadsetCommandFacade;


/**
 * The target's type must match kind, because each case casts it unchecked: kind 1 a
 * DeviceConnectFragment, kind 4 a device id.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds other than 1 and 4 match no case, so run returns without doing anything.
        switch (kind) {
            case 1:
                LogUtil.i("MultipleDevicesConnectionFragmentV2", "fetchMultiConnectStateInformation");
                DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) this.target;
                // Cleared before the request is sent, so pendingFetch is already null by the time
                // the facade is called.
                deviceConnectFragment.pendingFetch = null;
                String address = deviceConnectFragment.address;
                HeadsetCommandFacade.SingletonHolder.INSTANCE.requestMultiConnectInformation(address);
                return;
            case 4:
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", (String) this.target);
                // The event code goes out unchanged, with the device id as the bundle's only
                // entry.
                DeviceInfoManager2.INSTANCE.notifyEvent(196615, bundle);
                return;
        }
    }
}
