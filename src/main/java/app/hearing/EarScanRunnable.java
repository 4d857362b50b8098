/*
 * Runnable that acts on a detecting fragment according to its mode. Mode 0, and any mode other
 * than 1, marks the fragment's button as clickable again and switches to the current task node.
 * Mode 1 saves the stored ear scan result bytes through the repository, keyed by device address
 * and detection id. It does so only when a result exists and the view model reports ear scan as
 * enabled.
 */
package app.hearing;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.hearingenhance.EarScanResultDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import app.headset.support.GeneralHelper;

public final class EarScanRunnable implements Runnable {
    public final int mode;
    public final HearingEnhancementDetectingFragment detectingFragment;

    public EarScanRunnable(HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment, int i) {
        this.mode = i;
        this.detectingFragment = hearingEnhancementDetectingFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment = this.detectingFragment;
                // The flag is set before switchCurrentNode runs, so that call already sees the
                // button as clickable.
                hearingEnhancementDetectingFragment.mBtnClickable = true;
                hearingEnhancementDetectingFragment.switchCurrentNode(hearingEnhancementDetectingFragment.mCurrentTaskInfo);
                return;
            case 1:
                HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment2 = this.detectingFragment;
                EarScanResultDTO earScanResultDTO = hearingEnhancementDetectingFragment2.mEarScanResult;
                boolean isSupportEarScan = hearingEnhancementDetectingFragment2.mViewModel.isEarScanEnabled();
                GeneralHelper.logBoolean("getEarScanFilterData isSupportEarScan = ", "HearingEnhancementDetectingFragment", isSupportEarScan);
                // If there is no stored result or ear scan is disabled, nothing is saved. The
                // support flag is logged in both cases.
                if (earScanResultDTO == null || !isSupportEarScan) {
                    return;
                }
                LogUtil.debug("HearingEnhancementDetectingFragment", "getEarScanFilterData earScanResultDTO = " + earScanResultDTO);
                String str = hearingEnhancementDetectingFragment2.mViewModel.deviceAddress;
                int i = hearingEnhancementDetectingFragment2.mDetectId;
                byte[] resultData = earScanResultDTO.getResultData();
                // The device address and detection id are read from the fragment when the runnable
                // runs, not when it was built.
                HearingEnhancementRepository.getInstance().saveScanResult(str, i, resultData);
                return;
            default:
                HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment3 = this.detectingFragment;
                hearingEnhancementDetectingFragment3.mBtnClickable = true;
                hearingEnhancementDetectingFragment3.switchCurrentNode(hearingEnhancementDetectingFragment3.mCurrentTaskInfo);
                return;
        }
    }
}
