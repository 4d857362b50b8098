/*
 * An observer that routes LiveData values to an AutoFirmwareUpdateItem. Kind 0 expects an
 * EarphoneStatus and calls onEarphoneDataChanged. Any other kind expects a String and passes it to
 * the static onTextChanged.
 */
package app.firmwareupgrade;

import app.melody.status.EarphoneStatus;
import app.fragment.LiveDataObserver;

import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;

public final class ItemChangeListener implements LiveDataObserver {
    public final int kind;
    public final AutoFirmwareUpdateItem owner;

    public ItemChangeListener(AutoFirmwareUpdateItem autoFirmwareUpdateItem, int kind) {
        this.kind = kind;
        this.owner = autoFirmwareUpdateItem;
    }

    @Override
    public final void onChanged(Object value) {
        // The kind is fixed at construction, so one instance serves a single stream and the cast
        // must match it.
        switch (this.kind) {
            case 0:
                this.owner.onEarphoneDataChanged((EarphoneStatus) value);
                return;
            default:
                AutoFirmwareUpdateItem.onTextChanged(this.owner, (String) value);
                return;
        }
    }
}
