/*
 * Callback that routes an Integer argument by kind: 0 goes to SwiftPairItem.onSelectionChanged,
 * and any other kind goes to onValueChanged with the unboxed value. The handler's result is
 * returned.
 */
package app.rallania;

import functions.FunctionCallback;

import com.oplus.melody.ui.component.detail.swiftpair.SwiftPairItem;

public final class RallaNiaAction implements FunctionCallback {
    public final int kind;
    public final SwiftPairItem item;

    public RallaNiaAction(SwiftPairItem rallaNiaItem, int i) {
        this.kind = i;
        this.item = rallaNiaItem;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SwiftPairItem.onSelectionChanged(this.item, (Integer) obj);
            default:
                // A null argument throws NullPointerException here when it is unboxed.
                int intValue = ((Integer) obj).intValue();
                return SwiftPairItem.onValueChanged(this.item, intValue);
        }
    }
}
