/*
 * Adapter that forwards two callbacks to static handlers on a single GameSetItem: an event-source
 * event triggers its change handler, and a preference click is passed on together with the clicked
 * preference.
 */
package app.gamemode;

import androidx.preference.Preference;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;

public final class GameSetItemListener implements EventSource.Listener, Preference.OnPreferenceClickListener {
    public final GameSetItem item;

    public GameSetItemListener(GameSetItem gameSetItem) {
        this.item = gameSetItem;
    }

    @Override // app.quaverex.EventSource.Listener
    public void onEvent() {
        GameSetItem.handleChanged(this.item);
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // The handler's boolean tells the preference framework whether the click was consumed.
        return GameSetItem.handlePreferenceClick(this.item, preference);
    }
}
