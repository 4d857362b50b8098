/*
 * A Runnable that reports a hearing-enhancement tracking event through
 * AppTrackHelper.reportHearingEnhance. classId 0 sends event code 12, and any other value sends
 * 13; the other arguments are the same. Each report takes the product id and device address from
 * the fragment's view model. It also sends the earphone formatted by EarphoneUtils.toReportString
 * and the left/right dB map built from the fragment's detectionInfo.
 */
package app.hearing;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;

public final class ReportEventRunnable implements Runnable {
    public final int classId;
    public final HearingEnhancementDetectFragment fragment;
    public final EarphoneDTO earphone;

    public ReportEventRunnable(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, EarphoneDTO earphoneDTO, int classId) {
        this.classId = classId;
        this.fragment = hearingEnhancementDetectFragment;
        this.earphone = earphoneDTO;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int id = this.classId;
        EarphoneDTO earphoneDTO = this.earphone;
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.fragment;
        // The branches differ only in the event code, so adding an event means adding a classId
        // case here.
        switch (id) {
            case 0: {
                HearingEnhancementViewModel viewModel = hearingEnhancementDetectFragment.viewModel;
                AppTrackHelper.reportHearingEnhance(viewModel.productId, viewModel.deviceAddress, 12, 0,
                        EarphoneUtils.toReportString(earphoneDTO),
                        HearingEnhanceDataUtils.getLeftRightDbDataMap(hearingEnhancementDetectFragment.detectionInfo));
                return;
            }
            default: {
                HearingEnhancementViewModel viewModel = hearingEnhancementDetectFragment.viewModel;
                AppTrackHelper.reportHearingEnhance(viewModel.productId, viewModel.deviceAddress, 13, 0,
                        EarphoneUtils.toReportString(earphoneDTO),
                        HearingEnhanceDataUtils.getLeftRightDbDataMap(hearingEnhancementDetectFragment.detectionInfo));
                return;
            }
        }
    }
}
