/*
 * Runnable for the delayed steps of a find-device session, chosen by type. Types 0 and 1 move the
 * tone to state 5 after the location-record step, but type 0 only does so while the tone is still
 * in state 3. Type 2 sets state 3. Type 3 shows a failure toast. Any other type notifies tone
 * status 2 to the fragment.
 */
package app.earphone.model;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.oplus.melody.R;
import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;

public final class FindDeviceTimeoutTask implements Runnable {
    public final int type;
    public final FindDeviceFragment.FindDeviceHandler handler;

    public FindDeviceTimeoutTask(FindDeviceFragment.FindDeviceHandler findDeviceHandler, int i) {
        this.type = i;
        this.handler = findDeviceHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Activity activity;
        switch (this.type) {
            case 0:
                FindDeviceFragment findDeviceFragment = this.handler.fragment;
                FindDeviceViewModel findDeviceViewModel = findDeviceFragment.findDeviceViewModel;
                // This state-3 check lets a timeout that fires after the tone has moved on leave
                // the newer state alone.
                if (findDeviceViewModel != null && findDeviceViewModel.toneState.getValue() != null && findDeviceFragment.findDeviceViewModel.toneState.getValue().intValue() == 3) {
                    FindDeviceFragment.hasLocationRecord(findDeviceFragment);
                    findDeviceFragment.findDeviceViewModel.setToneState(5);
                    return;
                }
                return;
            case 1:
                FindDeviceFragment findDeviceFragment2 = this.handler.fragment;
                // Unlike type 0, this branch does not look at the current tone state; it only
                // needs a view model.
                if (findDeviceFragment2.findDeviceViewModel != null) {
                    FindDeviceFragment.hasLocationRecord(findDeviceFragment2);
                    findDeviceFragment2.findDeviceViewModel.setToneState(5);
                    return;
                }
                return;
            case 2:
                FindDeviceViewModel findDeviceViewModel2 = this.handler.fragment.findDeviceViewModel;
                if (findDeviceViewModel2 != null) {
                    findDeviceViewModel2.setToneState(3);
                    return;
                }
                return;
            case 3:
                FragmentActivity fragmentActivity = this.handler.fragment.getActivity();
                Context context = fragmentActivity;
                // unwrap the context until an Activity is found
                while (true) {
                    // A FragmentActivity is itself an Activity, so a non-null result stops on the
                    // first check. A null activity fails the ContextWrapper test and leaves
                    // activity null.
                    if (context instanceof ContextWrapper) {
                        if (Activity.class.isInstance(context)) {
                            activity = Activity.class.cast(context);
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    } else {
                        activity = null;
                        break;
                    }
                }
                // The toast is shown only for a live activity; a finishing or destroyed one gets
                // nothing.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    Toast.makeText(fragmentActivity, R.string.melody_ui_find_device_failed_message, 1).show();
                    return;
                }
                return;
            default:
                this.handler.fragment.notifyToneStatus(2);
                return;
        }
    }
}
