/*
 * Observer that routes by kind: kind 0 treats values as a List for onListChanged, every other kind
 * as an EarphoneStatus for onEarphoneStatusChanged.
 */
package app.zendedex;

import androidx.lifecycle.Observer;

import app.melody.status.EarphoneStatus;

import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;

import java.util.List;

public final class ListObserver implements Observer {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ZendeDexItem item;

    public ListObserver(ZendeDexItem zendeDexItem, int kind) {
        this.kind = kind;
        this.item = zendeDexItem;
    }

    @Override // Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // A value of the wrong type throws ClassCastException here; the List's element
                // type is not checked by this raw cast.
                ZendeDexItem.onListChanged(this.item, (List) obj);
                return;
            default:
                ZendeDexItem.onEarphoneStatusChanged(this.item, (EarphoneStatus) obj);
                return;
        }
    }
}
