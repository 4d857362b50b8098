/*
 * Applies a find-device state code to a FindDevicePreference, using the target, code and flag
 * captured at construction. Only kind 0 does anything; other kinds run nothing. Each code sets
 * which of the progress, map button, idle and result views show, and may set the hint. Codes 4, 5
 * and 6 first call resetState, and codes 4 and 5 may also call checkPermissionAndRequest.
 */
package finddevice.ui;

import app.melody.PermissionChecks;

import android.util.SparseArray;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.finddevice.preference.FindDevicePreference;


public final class FindDeviceRunnable implements Runnable {
    public final int kind;
    public final int stateCode;
    public final Object target;
    public final boolean enabled;

    public FindDeviceRunnable(Object target, int stateCode, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.stateCode = stateCode;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        boolean enabled = this.enabled;
        int stateCode = this.stateCode;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                SparseArray sparseArray = FindDevicePreference.states;
                FindDevicePreference findDevicePreference = (FindDevicePreference) target;
                switch (stateCode) {
                    // Code 1 is the only branch that shows the idle view.
                    case 1: {
                        findDevicePreference.setProgressVisible(false);
                        findDevicePreference.setMapButtonVisible(false);
                        findDevicePreference.setIdleVisible(true);
                        findDevicePreference.setResultVisible(false);
                        findDevicePreference.setHint(-1);
                        break;
                    }
                    // Code 3 shows the result but leaves the idle view as it was.
                    case 3: {
                        findDevicePreference.setProgressVisible(false);
                        findDevicePreference.setMapButtonVisible(false);
                        findDevicePreference.setResultVisible(true);
                        findDevicePreference.setHint(-1);
                        break;
                    }
                    // Code 5 hides the map button if it exists and requests the permission in
                    // every case.
                    case 5: {
                        findDevicePreference.resetState();
                        LogUtil.d("FindDevicePreference", "hideMapButton");
                        if (findDevicePreference.mapButton != null) {
                            findDevicePreference.setMapButtonVisible(false);
                        }
                        PermissionChecks.checkPermissionAndRequest();
                        break;
                    }
                    // Code 6 sets the hint to -1 only when enabled is false; otherwise resetState
                    // is its only effect.
                    case 6: {
                        findDevicePreference.resetState();
                        if (enabled) break;
                        findDevicePreference.setHint(-1);
                        break;
                    }
                    // Code 2 shows progress and hides idle, leaving the map button, result and
                    // hint untouched.
                    case 2: {
                        findDevicePreference.setProgressVisible(true);
                        findDevicePreference.setIdleVisible(false);
                        break;
                    }
                    // Code 4 requests the permission only when the map button exists, but always
                    // sets the hint.
                    case 4: {
                        findDevicePreference.resetState();
                        LogUtil.d("FindDevicePreference", "showMapButton");
                        if (findDevicePreference.mapButton != null) {
                            PermissionChecks.checkPermissionAndRequest();
                        }
                        findDevicePreference.setHint(-1);
                        break;
                    }
                    // Unknown codes change nothing; getClass only throws if the target is null.
                    default: {
                        findDevicePreference.getClass();
                        break;
                    }
                }
                break;
            }
        }
    }
}
