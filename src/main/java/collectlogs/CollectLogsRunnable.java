/*
 * Deferred update of a CollectLogsItem's switch. Mode 0 sets whether the switch is enabled, any
 * other mode sets whether it is checked, and both use the flag captured at construction.
 */
package collectlogs;

import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;

public final class CollectLogsRunnable implements Runnable {
    public final int mode;
    public final CollectLogsItem item;
    /**
     * Captured once, so every run applies this same value.
     */
    public final boolean enable;

    @Override
    public final void run() {
        CollectLogsItem preference = this.item;
        switch (this.mode) {
            case 0:
                CollectLogsItem.updateSwitchEnabled(preference, this.enable);
                return;
            default:
                CollectLogsItem.updateSwitchChecked(preference, this.enable);
                return;
        }
    }

    public CollectLogsRunnable(CollectLogsItem collectLogsItem, int mode, boolean enable) {
        this.mode = mode;
        this.item = collectLogsItem;
        this.enable = enable;
    }
}
