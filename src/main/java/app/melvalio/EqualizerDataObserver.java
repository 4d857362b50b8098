/*
 * Forwards LiveData changes to an EqualizerItem; one class serves two observers, told apart by the
 * kind fixed at construction.
 */
package app.melvalio;

import app.fragment.LiveDataObserver;

import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;

import java.util.List;

public final class EqualizerDataObserver implements LiveDataObserver {
    public final int kind;
    public final EqualizerItem item;

    public EqualizerDataObserver(EqualizerItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onChanged(Object obj) {
        // Kind 0 expects EqualizerInfo values, and every other kind expects a List; a value of the
        // wrong type fails the cast.
        switch (this.kind) {
            default: {
                EqualizerItem.onListChanged(item, (List) obj);
                break;
            }
            case 0: {
                item.onEarphoneDataChanged((EqualizerInfo) obj);
            }
        }
    }
}
