/*
 * Forwards onChanged notifications to static handlers on a MultiDevicesManagerItem, choosing the
 * handler by the kind fixed at construction: 0 for MultiConnectStateDTO, 1 for Integer values, and
 * any other kind for Strings. The value is cast to the expected type, so each instance must be
 * registered only on data of that type.
 */
package app.ui.multiconnection;

import app.fragment.LiveDataObserver;

import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;

public final class MultiDevicesObserver implements LiveDataObserver {
    public final int kind;
    public final MultiDevicesManagerItem item;

    @Override
    public void onChanged(Object obj) {
        int i5 = this.kind;
        MultiDevicesManagerItem multiDevicesManagerItem = this.item;
        switch (i5) {
            case 0:
                MultiDevicesManagerItem.onMultiConnectStateChanged(multiDevicesManagerItem, (MultiConnectStateDTO) obj);
                break;
            case 1:
                // Unboxing requires a non-null Integer, and a null value throws
                // NullPointerException here.
                MultiDevicesManagerItem.onIntValueChanged(multiDevicesManagerItem, ((Integer) obj).intValue());
                break;
            default:
                MultiDevicesManagerItem.onStringValueChanged(multiDevicesManagerItem, (String) obj);
                break;
        }
    }

    public MultiDevicesObserver(MultiDevicesManagerItem multiDevicesManagerItem, int i5) {
        this.kind = i5;
        this.item = multiDevicesManagerItem;
    }
}
