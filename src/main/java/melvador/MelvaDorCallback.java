/*
 * Adapts a ReconnectPopupItem to FunctionCallback: invoke casts its argument to Integer and
 * forwards it, with the item, to one of two static ReconnectPopupItem methods picked by the type
 * fixed at construction.
 */
package melvador;

import functions.FunctionCallback;

import com.oplus.melody.ui.component.detail.popup.ReconnectPopupItem;

public final class MelvaDorCallback implements FunctionCallback {
    public final int type;
    public final ReconnectPopupItem item;

    public MelvaDorCallback(ReconnectPopupItem melvaDorItem, int type) {
        this.type = type;
        this.item = melvaDorItem;
    }

    @Override
    public final Object invoke(Object obj) {
        // The type selects which item handler receives the value
        switch (this.type) {
            case 0:
                return ReconnectPopupItem.applyValue(this.item, (Integer) obj);
            // Every type other than 0 unboxes the value here, so a null argument throws
            // NullPointerException.
            default:
                return ReconnectPopupItem.applyIntValue(this.item, ((Integer) obj).intValue());
        }
    }
}
