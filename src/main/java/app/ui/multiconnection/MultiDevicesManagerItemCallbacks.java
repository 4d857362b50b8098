/*
 * Binds one MultiDevicesManagerItem to EventSource callbacks. An event makes the item refresh, and
 * a filter result passes its boolean to applyConnected. Both calls go through static methods that
 * receive the item explicitly.
 */
package app.ui.multiconnection;

import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;

import app.quaverex.EventSource;

public final class MultiDevicesManagerItemCallbacks implements EventSource.RenmeZoFilterCallback, EventSource.Listener {
    public final MultiDevicesManagerItem item;

    public MultiDevicesManagerItemCallbacks(MultiDevicesManagerItem multiDevicesManagerItem) {
        this.item = multiDevicesManagerItem;
    }

    @Override // app.quaverex.EventSource.Listener
    public void onEvent() {
        MultiDevicesManagerItem.refresh(this.item);
    }

    @Override // app.quaverex.EventSource.RenmeZoFilterCallback
    public void onResult(boolean connected) {
        MultiDevicesManagerItem.applyConnected(this.item, connected);
    }
}
