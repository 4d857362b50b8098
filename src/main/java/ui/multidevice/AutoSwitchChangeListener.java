/*
 * Bridges two callback interfaces to one AutoSwitchLinkSwitchPreference. Both a preference click
 * and a boolean filter result are passed, together with the stored preference, to static handlers
 * on that preference's class, so one object serves as both listener and result callback.
 */
package ui.multidevice;

import androidx.preference.Preference;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;

public final class AutoSwitchChangeListener implements EventSource.RenmeZoFilterCallback, Preference.OnPreferenceClickListener {
    public final AutoSwitchLinkSwitchPreference preference;

    public AutoSwitchChangeListener(AutoSwitchLinkSwitchPreference autoSwitchLinkSwitchPreference) {
        this.preference = autoSwitchLinkSwitchPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference clickedPreference) {
        return AutoSwitchLinkSwitchPreference.handlePreferenceClick(this.preference, clickedPreference);
    }

    @Override
    public void onResult(boolean result) {
        AutoSwitchLinkSwitchPreference.handleClickFilterResult(this.preference, result);
    }
}
