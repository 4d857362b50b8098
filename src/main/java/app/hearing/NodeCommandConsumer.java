/*
 * Consumes the result of a pause-current-node command for the hearing-detection fragment, where a
 * status of 0 means success. Kind 0 serves the previous-step path. On success it posts a kind-1
 * HearingDetectTask to the fragment's handler after 50 ms, and on failure it re-enables the
 * buttons. Any other kind serves node switching: on success it switches to the fragment's
 * currentTask node, and on failure it only logs.
 */
package app.hearing;

import java.util.List;
import java.util.function.Consumer;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

public final class NodeCommandConsumer implements Consumer {
    /**
     * 0 handles the previous-step pause; any other value handles the pause before a node switch.
     */
    public final int kind;
    public final HearingEnhancementDetectingFragmentV2 owner;

    public NodeCommandConsumer(HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2, int i2) {
        this.kind = i2;
        this.owner = hearingEnhancementDetectingFragmentV2;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i2 = this.kind;
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.owner;
        // The cast happens before the switch, so for every kind the argument must be a
        // SetCommandStatusDTO; a null argument fails at getSetCommandStatus.
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
        switch (i2) {
            case 0:
                List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                // Only status 0 counts as success; any other value takes the failure path.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectingFragmentV2", "clickPrev pauseCurrentNode success.");
                    HearingDetectTask hearingDetectTask = new HearingDetectTask(hearingEnhancementDetectingFragmentV2, 1);
                    // The task is queued on the handler's looper 50 ms later, not run inside this
                    // callback.
                    hearingEnhancementDetectingFragmentV2.handler.postDelayed(hearingDetectTask, 50L);
                    return;
                }
                LogUtil.warn("HearingEnhancementDetectingFragmentV2", "clickPrev pauseCurrentNode failed, setCommandState:" + LogUtil.toLogString(setCommandStatusDTO));
                // After a failed pause, btnClickable is set back to true so the buttons respond
                // again.
                hearingEnhancementDetectingFragmentV2.btnClickable = true;
                return;
            default:
                List<Integer> list2 = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectingFragmentV2", "switchChooseNode pauseCurrentNode success. start switchCurrentNodeEnhancementInfo");
                    // Reads currentTask when the result arrives, not when the pause was requested.
                    hearingEnhancementDetectingFragmentV2.switchCurrentNode(hearingEnhancementDetectingFragmentV2.currentTask);
                    return;
                } else {
                    // Unlike kind 0, a failure here leaves btnClickable as it is.
                    LogUtil.warn("HearingEnhancementDetectingFragmentV2", "switchChooseNode pauseCurrentNode failed, setCommandState:" + LogUtil.toLogString(setCommandStatusDTO));
                    return;
                }
        }
    }
}
