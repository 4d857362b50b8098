/*
 * Consumes a result for the hearing enhancement activity, acting by kind. Kind 0 ignores its input
 * and calls updatePage(false, null). Any other kind takes a list of entries and reports its size,
 * together with the earphone's usage status and report string.
 */
package app.hearing;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;

import java.util.List;
import java.util.function.Consumer;

public final class ListResultConsumer implements Consumer {
    public final int kind;
    public final HearingEnhancementActivity activity;

    public ListResultConsumer(HearingEnhancementActivity hearingEnhancementActivity, int kind) {
        this.kind = kind;
        this.activity = hearingEnhancementActivity;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object result) {
        switch (this.kind) {
            case 0:
                int defaultValue = HearingEnhancementActivity.DEFAULT_VALUE;
                this.activity.updatePage(false, null);
                return;
            default:
                HearingEnhancementActivity hearingEnhancementActivity = this.activity;
                List list = (List) result;
                HearingEnhancementViewModel viewModel = hearingEnhancementActivity.viewModel;
                EarphoneDTO earphone = viewModel.getEarphone(viewModel.deviceAddress);
                if (earphone != null) {
                    // A null list counts as 0 entries, and the report is skipped entirely when no
                    // earphone is known for the device address.
                    AppTrackHelper.reportHearingEnhance(IntentUtils.getStringExtra(hearingEnhancementActivity.getIntent(), "product_id"), hearingEnhancementActivity.viewModel.deviceAddress, earphone.getHearingEnhanceUsageStatus(), list != null ? list.size() : 0, EarphoneUtils.toReportString(earphone), "");
                    return;
                }
                return;
        }
    }
}
