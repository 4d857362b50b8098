/*
 * Adapts one MultiDevicesConnectItem to two callback interfaces. An EventSource event makes the
 * item refresh. A preference click is passed to the item's static handler together with the
 * clicked preference, and its boolean result reports whether the click was consumed.
 */
package app.ui.multiconnection;

import androidx.preference.Preference;

import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesConnectItem;

import app.quaverex.EventSource;

public final class MultiDevicesConnectItemCallbacks implements EventSource.Listener, Preference.OnPreferenceClickListener {
    public final MultiDevicesConnectItem item;

    public MultiDevicesConnectItemCallbacks(MultiDevicesConnectItem multiDevicesConnectItem) {
        this.item = multiDevicesConnectItem;
    }

    @Override // app.quaverex.EventSource.Listener
    public void onEvent() {
        MultiDevicesConnectItem.refresh(this.item);
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        return MultiDevicesConnectItem.handlePreferenceClick(this.item, preference);
    }
}
