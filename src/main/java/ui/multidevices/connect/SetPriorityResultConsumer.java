/*
 * Handles the result of a request to set the high-priority handheld. It accepts a status only when
 * it is non-null, its address equals the fragment's device address and its code is 0. It then
 * posts a BackgroundTask in mode 1 with the requested priority flag and handheld address to the
 * main handler. Every other outcome is only logged.
 */
package ui.multidevices.connect;

import app.async.ThreadUtils;
import app.hearing.BackgroundTask;

import android.text.TextUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.function.Consumer;

public final class SetPriorityResultConsumer implements Consumer {
    public final DeviceConnectFragment fragment;
    /**
     * Passed unchanged to BackgroundTask on success, together with the handheld address.
     */
    public final boolean priority;
    public final String address;

    public SetPriorityResultConsumer(DeviceConnectFragment fragment, boolean priority, String address) {
        this.fragment = fragment;
        this.priority = priority;
        this.address = address;
    }

    @Override
    public final void accept(Object result) {
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) result;
        DeviceConnectFragment fragment = this.fragment;
        if (setCommandStatusDTO != null) {
            // The address check uses equals, so case must match exactly; a result for another
            // device is dropped.
            if (!TextUtils.isEmpty(setCommandStatusDTO.getAddress())
                    && setCommandStatusDTO.getAddress().equals(fragment.address)) {
                int setCommandStatus = setCommandStatusDTO.getSetCommandStatus();
                // Any non-zero status counts as failure and returns without a UI update.
                if (setCommandStatus != 0) {
                    LogUtil.w("MultipleDevicesConnectionFragmentV2",
                            "setHighPriorityHandheldDevice setCommandStatus = " + setCommandStatus);
                    return;
                }
                LogUtil.d("MultipleDevicesConnectionFragmentV2", "setHighPriorityHandheldDevice setCommandStatus success");
                // Posting to the main handler runs the UI work on the main thread, whatever thread
                // calls accept.
                ThreadUtils.ThreadHolder.mainHandler.post(new BackgroundTask(fragment, priority, address, 1));
                return;
            }
            LogUtil.e("MultipleDevicesConnectionFragmentV2",
                    "setHighPriorityHandheldDevice setCommandStateDTO address not match!");
            return;
        }
        LogUtil.e("MultipleDevicesConnectionFragmentV2", "setHighPriorityHandheldDevice setCommandStateDTO is null!");
    }
}
