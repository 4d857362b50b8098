/*
 * Runs one of two deferred updates on a handheld row found by its key in the fragment's device
 * group. Mode 0 clears the row's summary and then shows the hint preference; any other mode
 * removes the row from its parent. Neither mode touches a row when the key is empty, the group is
 * not set or no row has that key.
 */
package ui.multidevices.connect;

import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

public final class PreferenceUpdateRunnable implements Runnable {
    public final int mode;
    public final DeviceConnectFragment fragment;
    public final String key;

    public PreferenceUpdateRunnable(DeviceConnectFragment fragment, String key, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                DeviceConnectFragment fragment = this.fragment;
                String key = this.key;
                Preference preference;
                PreferenceGroup deviceGroup;
                if (!TextUtils.isEmpty(key) && (deviceGroup = fragment.deviceGroup) != null) {
                    preference = deviceGroup.findPreference(key);
                } else {
                    preference = null;
                }
                if (preference != null) {
                    // Clearing the summary undoes the text set when a direct connect was
                    // requested.
                    preference.setSummary(null);
                }
                // The hint is shown even when no row was found, so hintPreference must be set by
                // the time this runs.
                fragment.hintPreference.setVisible(true);
                return;
            }
            default: {
                DeviceConnectFragment fragment = this.fragment;
                String key = this.key;
                if (!TextUtils.isEmpty(key)) {
                    PreferenceGroup deviceGroup = fragment.deviceGroup;
                    if (deviceGroup != null) {
                        Preference preference = deviceGroup.findPreference(key);
                        if (preference != null) {
                            // The row is removed through getParent because findPreference also
                            // searches nested groups, so the row may sit below the device group.
                            preference.getParent().removePreference(preference);
                        }
                    }
                }
                return;
            }
        }
    }
}
