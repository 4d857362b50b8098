/*
 * Adapts a DiagnosticItem to a one-argument callback: invoke casts its argument according to kind
 * and forwards it to the item's int or string apply method.
 */
package app.callback;

import functions.FunctionCallback;

import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;

public final class DiagnosticItemFunction implements FunctionCallback {
    public final int kind;
    public final DiagnosticItem item;

    public DiagnosticItemFunction(DiagnosticItem diagnosticItem, int i) {
        this.kind = i;
        this.item = diagnosticItem;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects an Integer and every other kind expects a String, so a mismatched
        // argument throws ClassCastException.
        switch (this.kind) {
            case 0:
                return DiagnosticItem.applyIntValue(this.item, (Integer) obj);
            default:
                return DiagnosticItem.applyStringValue(this.item, (String) obj);
        }
    }
}
