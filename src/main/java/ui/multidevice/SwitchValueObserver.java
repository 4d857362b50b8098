/*
 * Routes LiveData values to static handlers on AutoSwitchLinkSwitchPreference. Mode 0 casts the
 * value to AutoSwitchLinkVO and any other mode casts it to String, so the observed LiveData must
 * match the mode or the cast throws.
 */
package ui.multidevice;

import app.fragment.LiveDataObserver;

import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;

public final class SwitchValueObserver implements LiveDataObserver {
    public final int mode;
    public final AutoSwitchLinkSwitchPreference preference;

    public SwitchValueObserver(AutoSwitchLinkSwitchPreference autoSwitchLinkSwitchPreference, int mode) {
        this.mode = mode;
        this.preference = autoSwitchLinkSwitchPreference;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                AutoSwitchLinkSwitchPreference.handleAutoSwitchLinkChanged(this.preference, (AutoSwitchLinkVO) obj);
                return;
            default:
                AutoSwitchLinkSwitchPreference.handleStringChanged(this.preference, (String) obj);
                return;
        }
    }
}
