/*
 * Handles completion results by a type fixed at construction, doing one of seven things. Types 0
 * to 3 receive a SetCommandStatusDTO from a stop-audition, stop-detection, pause-node or
 * switch-node command and only log it. Status 0 is logged as a debug success and anything else is
 * logged with the whole DTO. Type 4 terminates a FeatureModule, type 5 passes the status to
 * CameraManager.handleCommandResult, and every other type checks the status and throws on failure.
 */
package app.hearing;

import com.oplus.melody.alive.component.clicktakephoto.CameraManager;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import app.async.ErrorFactory;
import app.feature.FeatureModule;

import java.util.List;
import java.util.function.Consumer;

public final class HearingEnhancementCommandConsumer implements Consumer {
    public final int type;
    public HearingEnhancementCommandConsumer(int i) {
        this.type = i;
    }

    @Override
    public final void accept(Object obj) {
        // Types 0 to 3 call getSetCommandStatus without a null check, so they need a non-null DTO;
        // only the default branch accepts null.
        switch (this.type) {
            case 0:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                float[] values = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectCompleteFragment", "stopAudition send success...");
                    return;
                } else {
                    LogUtil.v("HearingEnhancementDetectCompleteFragment", "stopAudition send, setCommandState:" + LogUtil.toLogString(setCommandStatusDTO));
                    return;
                }
            case 1:
                SetCommandStatusDTO setCommandStatusDTO2 = (SetCommandStatusDTO) obj;
                if (setCommandStatusDTO2.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectingFragment", "stopHearingDetection send success...");
                    return;
                } else {
                    // Cases 0, 2 and 3 log a non-zero status at verbose level, but a failed stop
                    // of hearing detection is logged as a warning.
                    LogUtil.warn("HearingEnhancementDetectingFragment", "stopHearingDetection send, setCommandState:" + LogUtil.toLogString(setCommandStatusDTO2));
                    return;
                }
            case 2:
                SetCommandStatusDTO setCommandStatusDTO3 = (SetCommandStatusDTO) obj;
                if (setCommandStatusDTO3.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectingFragment", "pauseCurrentNode send success...");
                    return;
                } else {
                    LogUtil.v("HearingEnhancementDetectingFragment", "pauseCurrentNode send, setCommandState:" + LogUtil.toLogString(setCommandStatusDTO3));
                    return;
                }
            case 3:
                SetCommandStatusDTO setCommandStatusDTO4 = (SetCommandStatusDTO) obj;
                List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                if (setCommandStatusDTO4.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectingFragmentV2", "switchCurrentNodeEnhancementInfo send success...");
                    return;
                } else {
                    LogUtil.v("HearingEnhancementDetectingFragmentV2", "switchCurrentNodeEnhancementInfo send, setCommandState:" + LogUtil.toLogString(setCommandStatusDTO4));
                    return;
                }
            // The input must be a FeatureModule; anything else fails the cast.
            case 4:
                ((FeatureModule) obj).terminate();
                return;
            case 5:
                CameraManager.handleCommandResult((SetCommandStatusDTO) obj);
                return;
            default:
                SetCommandStatusDTO setCommandStatusDTO5 = (SetCommandStatusDTO) obj;
                // Null and any status other than 0 both count as failure; for example, a status of
                // 1 throws the error from ErrorFactory.create, so a caller using this as a
                // completion step sees that stage fail with it.
                if (setCommandStatusDTO5 == null || setCommandStatusDTO5.getSetCommandStatus() != 0) {
                    throw ErrorFactory.create(0, "Failed to set command");
                }
                return;
        }
    }
}
