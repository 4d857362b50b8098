package app.aldelin;

import functions.FunctionCallback;

import app.gamemode.GameModeInfo;

import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;

/**
 * Callback forwarding to HearingOptimizeItem. Kind 0 expects GameModeInfo and any other kind
 * HearingOptimizeState. A mismatched type fails the cast.
 */
public final class HearingOptimizeStateCallback implements FunctionCallback {
    public final int kind;
    public final HearingOptimizeItem item;

    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return HearingOptimizeItem.onGameModeInfoChanged(this.item, (GameModeInfo) obj);
            default:
                return HearingOptimizeItem.onHearingOptimizeDataChanged(this.item, (HearingOptimizeState) obj);
        }
    }

    public HearingOptimizeStateCallback(HearingOptimizeItem hearingOptimizeItem, int i) {
        this.kind = i;
        this.item = hearingOptimizeItem;
    }
}
