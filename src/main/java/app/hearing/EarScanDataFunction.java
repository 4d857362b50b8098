/*
 * Picks one of two jobs by the type given at construction, both working on the owning
 * HearingEnhancementDetectFragment. Type 0 runs after the hearing-detection data has been sent. If
 * ear scan is enabled, scan data is present and the send reported status 0, it starts
 * sendProcessEarScanData for the fragment's detectionId and returns that future. Otherwise it
 * returns the same status as an already completed future, so the caller gets a future either way.
 * Any other type handles a failure from that send.
 */
package app.hearing;

import app.async.ThreadUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class EarScanDataFunction implements Function {
    /**
     * Branch selector read on every apply: 0 means the ear-scan follow-up step, and any other
     * value means the error handler.
     */
    public final int type;
    public final HearingEnhancementDetectFragment owner;

    public EarScanDataFunction(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, int i) {
        this.type = i;
        this.owner = hearingEnhancementDetectFragment;
    }

    @Override
    public final Object apply(Object obj) {
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.owner;
        switch (this.type) {
            case 0: {
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                if (hearingEnhancementDetectFragment.viewModel.isEarScanEnabled() && hearingEnhancementDetectFragment.earScanData != null && setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectCompleteFragment", "sendProcessHearingDetectionData send success , and then start to sendProcessEarScanData...");
                    return HearingEnhancementRepository.getInstance().sendProcessEarScanData(hearingEnhancementDetectFragment.viewModel.deviceAddress, 3, hearingEnhancementDetectFragment.detectionId, hearingEnhancementDetectFragment.earScanData);
                } else {
                    // A non-zero status, disabled ear scan or missing scan data all end here, and
                    // the original DTO passes through unchanged.
                    return CompletableFuture.completedFuture(setCommandStatusDTO);
                }
            }
            default: {
                // On failure the error is logged and a FragmentTask (kind 5, a toast) is posted. Returning
                // null lets the recovered stage complete with null instead of the error.
                Throwable throwable = (Throwable) obj;
                float[] values = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                LogUtil.error("HearingEnhancementDetectCompleteFragment", "sendProcessHearingDetectionData cancel or exception", throwable);
                ThreadUtils.post(new FragmentTask(hearingEnhancementDetectFragment, 5));
                return null;
            }
        }
    }
}
