/*
 * Wraps one of two EqualizerItem actions as a Runnable, chosen by the kind fixed at construction:
 * kind 0 runs runUpdate, and every other value runs runRefresh.
 */
package app.melvalio;

import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;

public final class EqualizerItemRunnable implements Runnable {
    public final int kind;
    public final EqualizerItem item;

    public EqualizerItemRunnable(EqualizerItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EqualizerItem.runUpdate(item);
                break;
            }
            default: {
                EqualizerItem.runRefresh(item);
            }
        }
    }
}
