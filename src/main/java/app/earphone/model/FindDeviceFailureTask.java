/*
 * Runnable that reacts to find-device failures on the fragment's side. Type 0 handles a failed
 * connection: it records the location state, sets tone state 5 and shows a long location toast.
 * Type 1 sets tone state 2. Any other type shows the call-failed toast. Every branch checks that
 * the view model or context exists, so a detached fragment just skips the update.
 */
package app.earphone.model;

import android.widget.Toast;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;

public final class FindDeviceFailureTask implements Runnable {
    public final int type;
    public final FindDeviceFragment.FindDeviceHandler handler;

    public FindDeviceFailureTask(FindDeviceFragment.FindDeviceHandler findDeviceHandler, int i) {
        this.type = i;
        this.handler = findDeviceHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                FindDeviceFragment.FindDeviceHandler findDeviceHandler = this.handler;
                findDeviceHandler.getClass();
                LogUtil.debug("FindDeviceFragment", "onConnectFailed");
                FindDeviceFragment findDeviceFragment = findDeviceHandler.fragment;
                if (findDeviceFragment.findDeviceViewModel != null) {
                    FindDeviceFragment.hasLocationRecord(findDeviceFragment);
                    findDeviceFragment.findDeviceViewModel.setToneState(5);
                    // The tone state is still set when the context is gone; only the toast is
                    // skipped.
                    if (findDeviceFragment.getContext() != null) {
                        Toast.makeText(findDeviceFragment.getContext(), R.string.melody_ui_location_toast, 1).show();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                FindDeviceViewModel findDeviceViewModel = this.handler.fragment.findDeviceViewModel;
                if (findDeviceViewModel != null) {
                    findDeviceViewModel.setToneState(2);
                    return;
                }
                return;
            default:
                if (this.handler.fragment.getContext() != null) {
                    Toast.makeText(this.handler.fragment.getContext(), R.string.melody_ui_find_device_call_failed, 1).show();
                }
                return;
        }
    }
}
