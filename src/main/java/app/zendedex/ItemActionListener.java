/*
 * Binds one item to two callbacks, sending events and preference clicks to ZendeDexItem's static
 * handlers along with that item.
 */
package app.zendedex;

import androidx.preference.Preference;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;

public final class ItemActionListener implements EventSource.Listener, Preference.OnPreferenceClickListener {
    public final /* synthetic */ ZendeDexItem item;

    public ItemActionListener(ZendeDexItem zendeDexItem) {
        this.item = zendeDexItem;
    }

    @Override // app.quaverex.EventSource.Listener
    public void onEvent() {
        ZendeDexItem.onEventReceived(this.item);
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // The handler's result is returned as is, telling the preference framework whether the
        // click was handled.
        return ZendeDexItem.onPreferenceClicked(this.item, preference);
    }
}
