/*
 * Observer for a HearingOptimizeItem that uses kind to pick the change handler. Kind 0 passes the
 * value on as GameSoundInfo, and any other kind passes it as GameModeEarphoneState.
 */
package app.aldelin;

import functions.FunctionCallback;

import app.gamemode.GameModeEarphoneState;

import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;

public final class HearingOptimizeInfoCallback implements FunctionCallback {
    public final int kind;
    public final HearingOptimizeItem item;

    /**
     * A value of the wrong type for the kind fails its cast with ClassCastException. Whatever the
     * handler returns is passed back unchanged.
     */
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return HearingOptimizeItem.onGameSoundInfoChanged(this.item, (GameSoundInfo) obj);
            default:
                return HearingOptimizeItem.onGameModeEarphoneStateChanged(this.item, (GameModeEarphoneState) obj);
        }
    }

    public HearingOptimizeInfoCallback(HearingOptimizeItem hearingOptimizeItem, int i) {
        this.kind = i;
        this.item = hearingOptimizeItem;
    }
}
