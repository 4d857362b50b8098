/*
 * Adapts a two-argument callback: with kind 0 it stores value as the target state machine's mode
 * and ignores both arguments; any other kind passes value, the list and throwable to
 * HearingEnhancementItem.handleEnhancementResult for the target.
 */
package headset.upgrade;

import com.oplus.melody.ui.component.detail.hearingenhancement.HearingEnhancementItem;

import java.util.List;
import java.util.function.BiConsumer;

public final class ResultConsumer implements BiConsumer {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Argument order is value, kind, then target.
     */
    public ResultConsumer(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        switch(this.kind) {
            case     0:
                ((UpgradeStateMachine) this.target).mode = value;
                break;
            default:
                HearingEnhancementItem.handleEnhancementResult((HearingEnhancementItem) this.target, value, (List) obj, (Throwable) obj2);
                break;
        }
    }
}
