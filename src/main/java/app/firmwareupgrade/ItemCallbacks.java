/*
 * An adapter that lets an AutoFirmwareUpdateItem serve as both EventSource callbacks. It forwards
 * each callback to a static handler on the item, passing the owner first.
 */
package app.firmwareupgrade;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;

public final class ItemCallbacks implements EventSource.Callback, EventSource.RenmeZoFilterCallback {
    public final AutoFirmwareUpdateItem owner;

    public ItemCallbacks(AutoFirmwareUpdateItem autoFirmwareUpdateItem) {
        this.owner = autoFirmwareUpdateItem;
    }

    @Override
    public void onEvent() {
        AutoFirmwareUpdateItem.handleEvent(this.owner);
    }

    @Override
    public void onResult(boolean enabled) {
        // The filter result is passed through unchanged.
        AutoFirmwareUpdateItem.handleFilterChanged(this.owner, enabled);
    }
}
