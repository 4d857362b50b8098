/*
 * Runnable that applies a boolean to a HearingOptimizeItem switch: kind 0 passes it to
 * updateSwitchState, and any other kind to updateSwitchEnabled.
 */
package app.aldelin;

import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;

public final class HearingOptimizeTask implements Runnable {
    public final int kind;
    public final HearingOptimizeItem item;
    public final boolean enabled;

    public HearingOptimizeTask(HearingOptimizeItem hearingOptimizeItem, boolean z, int i) {
        this.kind = i;
        this.item = hearingOptimizeItem;
        this.enabled = z;
    }

    /**
     * Only kind 0 is distinct; every other value, negative ones included, takes the
     * updateSwitchEnabled path.
     */
    public final void run() {
        switch (this.kind) {
            case 0:
                HearingOptimizeItem.updateSwitchState(this.item, this.enabled);
                return;
            default:
                HearingOptimizeItem.updateSwitchEnabled(this.item, this.enabled);
                return;
        }
    }
}
