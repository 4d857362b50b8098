/*
 * Observer bound to one MultiDevicesConnectItem, where kind decides which item method receives
 * each changed value.
 */
package app.ui.multiconnection;

import androidx.lifecycle.Observer;

import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesConnectItem;

public final class MultiDevicesConnectItemListener implements Observer {
    public final int kind;
    public final MultiDevicesConnectItem item;

    public MultiDevicesConnectItemListener(MultiDevicesConnectItem multiDevicesConnectItem, int kind) {
        this.kind = kind;
        this.item = multiDevicesConnectItem;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects an Integer. A null value throws NullPointerException on unboxing,
                // and a value of any other type throws ClassCastException.
                int value = (Integer) obj;
                MultiDevicesConnectItem.onValueChanged(this.item, value);
                return;
            // Every other kind casts the value to String, which may be null, and passes it to
            // onTextChanged.
            default:
                MultiDevicesConnectItem.onTextChanged(this.item, (String) obj);
                return;
        }
    }
}
