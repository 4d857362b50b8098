/*
 * Relays onChanged notifications to static handlers on a MultiDevicesManagerItem, picking the
 * handler by the kind fixed at construction. Kind 0 casts the value to HandheldDeviceInfo, and
 * every other kind treats it as EarphoneStatus. Each instance must therefore be registered only on
 * a source that delivers the matching type.
 */
package app.ui.multiconnection;

import app.fragment.LiveDataObserver;

import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;

import app.melody.status.EarphoneStatus;

public final class DeviceInfoObserver implements LiveDataObserver {
    public final int kind;
    public final MultiDevicesManagerItem item;

    public DeviceInfoObserver(MultiDevicesManagerItem multiDevicesManagerItem, int i5) {
        this.kind = i5;
        this.item = multiDevicesManagerItem;
    }

    @Override
    public void onChanged(Object obj) {
        int i5 = this.kind;
        MultiDevicesManagerItem multiDevicesManagerItem = this.item;
        switch (i5) {
            case 0:
                MultiDevicesManagerItem.onHandheldDeviceInfoChanged(multiDevicesManagerItem, (HandheldDeviceInfo) obj);
                break;
            default:
                MultiDevicesManagerItem.onEarphoneStatusChanged(multiDevicesManagerItem, (EarphoneStatus) obj);
                break;
        }
    }
}
