/*
 * Logs the result of asynchronous device commands, or detaches a live-data observer, depending on
 * the kind fixed at construction. Kinds 0 and 1 treat a status of 0 as success and otherwise log
 * the DTO's log string. Kind 2 logs the status without checking it. Any other kind expects a
 * LiveDataRecord.
 */
package app.hearing;

import app.async.LiveDataRecord;
import app.logformat.LogConcat;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.List;
import java.util.function.Consumer;

public final class CommandResultConsumer implements Consumer {
    public final int kind;

    public CommandResultConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                // Status 0 is the only value treated as success; any other status, for example 1,
                // takes the branch that logs the whole DTO.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.debug("EarScanFragmentV2", "stopEarScan send success...");
                    return;
                } else {
                    LogConcat.concatAndLog("stopEarScan send, setCommandState:", LogUtil.toLogString(setCommandStatusDTO), "EarScanFragmentV2");
                    return;
                }
            case 1:
                SetCommandStatusDTO setCommandStatusDTO2 = (SetCommandStatusDTO) obj;
                List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                if (setCommandStatusDTO2.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectingFragmentV2", "stopHearingDetection send success...");
                    return;
                } else {
                    LogUtil.warn("HearingEnhancementDetectingFragmentV2", "stopHearingDetection send, setCommandState:" + LogUtil.toLogString(setCommandStatusDTO2));
                    return;
                }
            case 2:
                // There is no status check here; the DTO is joined by string concatenation, so its
                // toString text is what appears in the log.
                LogUtil.i("ZendeDexManager", "setHeadSetZendeDexEnable ok, state = " + (SetCommandStatusDTO) obj);
                return;
            // Any kind other than 0, 1 or 2 expects a LiveDataRecord, so passing another type
            // fails with a ClassCastException at the cast.
            default:
                ((LiveDataRecord) obj).removeObserver();
                return;
        }
    }
}
