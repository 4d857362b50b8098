/*
 * Function tied to a CollectLogsItem that passes its argument to one of the item's static handlers
 * and returns that handler's result. Mode 0 treats the argument as a String collect result, and
 * any other mode treats it as an EarphoneStatus.
 */
package collectlogs;

import kotlin.jvm.functions.Function1;

import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;

import app.melody.status.EarphoneStatus;

public final class CollectLogsAction implements Function1<Object, Object> {
    public final int mode;
    public final CollectLogsItem item;

    @Override
    public final Object invoke(Object obj) {
        Object result;
        CollectLogsItem preference = this.item;
        switch (this.mode) {
            case 0:
                // The cast throws ClassCastException if the argument has the wrong type for the
                // mode; a null argument passes through to the handler.
                result = CollectLogsItem.onCollectResult(preference, (String) obj);
                break;
            default:
                result = CollectLogsItem.onEarphoneStatusChanged(preference, (EarphoneStatus) obj);
                break;
        }
        return result;
    }

    public CollectLogsAction(CollectLogsItem collectLogsItem, int mode) {
        this.mode = mode;
        this.item = collectLogsItem;
    }
}
