/*
 * Observer whose kind picks the handler: kind 0 routes values as String to onStringValueChanged,
 * any other kind as Integer to onIntValueChanged.
 */
package app.zendedex;

import androidx.lifecycle.Observer;

import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;

public final class ItemObserver implements Observer {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ZendeDexItem item;

    public ItemObserver(ZendeDexItem zendeDexItem, int kind) {
        this.kind = kind;
        this.item = zendeDexItem;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // A value of the wrong type fails with ClassCastException, while null passes the
                // cast.
                ZendeDexItem.onStringValueChanged(this.item, (String) obj);
                return;
            default:
                ZendeDexItem.onIntValueChanged(this.item, (Integer) obj);
                return;
        }
    }
}
