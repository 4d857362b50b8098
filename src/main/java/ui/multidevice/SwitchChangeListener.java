/*
 * Adapts one AutoSwitchLinkSwitchPreference into a preference change listener and a boolean-result
 * callback, passing each event to static handlers on that class. The change path ignores mode. For
 * results, mode 0 goes to handleChangeFilterResult and any other mode goes to
 * handleAlternateFilterResult.
 */
package ui.multidevice;

import androidx.preference.Preference;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;

public final class SwitchChangeListener implements EventSource.RenmeZoFilterCallback, Preference.OnPreferenceChangeListener {
    public final int mode;
    public final AutoSwitchLinkSwitchPreference preference;

    public SwitchChangeListener(AutoSwitchLinkSwitchPreference autoSwitchLinkSwitchPreference, int mode) {
        this.mode = mode;
        this.preference = autoSwitchLinkSwitchPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        // Returns the handler's verdict, which the preference framework uses to accept or reject
        // the new value.
        return AutoSwitchLinkSwitchPreference.handlePreferenceChange(this.preference, changedPreference, newValue);
    }

    @Override
    public void onResult(boolean result) {
        switch (this.mode) {
            case 0:
                AutoSwitchLinkSwitchPreference.handleChangeFilterResult(this.preference, result);
                return;
            default:
                AutoSwitchLinkSwitchPreference.handleAlternateFilterResult(this.preference, result);
                return;
        }
    }
}
