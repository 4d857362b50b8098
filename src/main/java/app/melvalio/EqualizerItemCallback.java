/*
 * Routes a LiveData change to an EqualizerItem, with kind choosing the handler: 0 passes the value
 * as a Boolean to onBooleanChanged, any other kind passes it as a List to updateSummaryByMelvaLio.
 */
package app.melvalio;

import app.fragment.LiveDataObserver;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;

import java.util.List;

public final class EqualizerItemCallback implements LiveDataObserver {
    public final int kind;
    public final EqualizerItem item;

    public EqualizerItemCallback(EqualizerItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onChanged(Object obj) {
        // The value's runtime type must suit kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                EqualizerItem.onBooleanChanged(this.item, (Boolean) obj);
                return;
            default:
                this.item.updateSummaryByMelvaLio((List) obj);
                return;
        }
    }
}
