/*
 * Routes a filter result to one of four detail items' static handlers, together with the stored
 * int argument. Modes 0, 3 and 5 go to the game, multi-device and high-quality-audio items; every
 * other value, including 1, 2 and 4, goes to the collect-logs item. The target must match the type
 * for its mode, or a ClassCastException is thrown when the result arrives.
 */
package app.gamemode;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesConnectItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;

/**
 * The filter callback of the detail items; the mode picks the item type the target is cast to.
 */
public final class GameSetCallbackAdapter implements EventSource.RenmeZoFilterCallback {
    /**
     * Opaque value handed back unchanged to the item's handler with the result.
     */
    public final int arg;
    public final int mode;
    public final Object target;

    public GameSetCallbackAdapter(int arg, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override // app.quaverex.EventSource.RenmeZoFilterCallback
    public void onResult(boolean result) {
        switch (this.mode) {
            case 0:
                GameSetItem.handleFilterResult((GameSetItem) this.target, this.arg, result);
                return;
            case 3:
                MultiDevicesConnectItem.handleFilterResult((MultiDevicesConnectItem) this.target, this.arg, result);
                return;
            case 5:
                HiQualityAudioItem.handleFilterResult((HiQualityAudioItem) this.target, this.arg, result);
                return;
            default:
                CollectLogsItem.handleFilterResult((CollectLogsItem) this.target, this.arg, result);
                return;
        }
    }

}
