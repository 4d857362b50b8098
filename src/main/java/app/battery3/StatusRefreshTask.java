/*
 * Runnable that calls updateStatus(false) on the owner's status views when they are bound; every
 * kind value runs the same call.
 */
package app.battery3;

import com.oplus.melody.ui.widget.MelodyStatusInfoViews;

public final class StatusRefreshTask implements Runnable {
    public final int kind;
    public final NameAndBatteryInfoItem owner;

    public StatusRefreshTask(NameAndBatteryInfoItem item, int i) {
        this.kind = i;
        this.owner = item;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // With statusInfoViews null, the task returns without effect.
                MelodyStatusInfoViews melodyStatusInfoViews = this.owner.statusInfoViews;
                if (melodyStatusInfoViews != null) {
                    melodyStatusInfoViews.updateStatus(false);
                    return;
                }
                return;
            default:
                MelodyStatusInfoViews melodyStatusInfoViews2 = this.owner.statusInfoViews;
                if (melodyStatusInfoViews2 != null) {
                    melodyStatusInfoViews2.updateStatus(false);
                    return;
                }
                return;
        }
    }
}
