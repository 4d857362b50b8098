/*
 * Carries one of two steps of a detection run on the detecting fragment, picked by the type code.
 * Type 0 makes sure the fragment has a positive detection id, creates the detection record, and
 * then hands the collected results to the repository for filtering, together with the device
 * address and that id. Any other type first checks that the hosting activity is still alive and
 * that a detection record exists. If the record's curve data is present, it saves the record and
 * shows the result screen. Otherwise it opens a non-cancelable dialog whose positive handler
 * receives the same results list.
 */
package app.hearing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.recycler.AlertDialogBuilder;
import app.dispatch4.DialogClickHandler;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.RandomUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;

import java.util.ArrayList;

public final class HearingDetectRunnable implements Runnable {
    public final int type;
    public final HearingEnhancementDetectingFragmentV2 fragment;
    public final ArrayList detectingInfoList;

    public HearingDetectRunnable(HearingEnhancementDetectingFragmentV2 fragment, ArrayList detectingInfoList, int type) {
        this.type = type;
        this.fragment = fragment;
        this.detectingInfoList = detectingInfoList;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // Sends the collected detection results for filtering
                HearingEnhancementDetectingFragmentV2 fragment = this.fragment;
                // An id of zero or less counts as not yet assigned, so a new one is drawn; an id
                // that is already positive is kept across runs.
                if (fragment.detectionId <= 0) {
                    fragment.detectionId = Math.abs(RandomUtils.RANDOM.nextInt());
                }
                // The record is created before the data is passed on, and it uses the id settled
                // above.
                fragment.createDetectionRecord(2, null, null, 2, fragment.earScanResult);
                ArrayList detectingInfoList = this.detectingInfoList;
                LogUtil.debug("HearingEnhancementDetectingFragmentV2",
                        "getProcessHearingDetectionFilterData, detectingInfoList:" + detectingInfoList);
                String address = fragment.viewModel.deviceAddress;
                int detectionId = fragment.detectionId;
                HearingEnhancementRepository.getInstance().processHearingDetectionFilterData(address, detectionId, detectingInfoList);
                return;
            }
            default: {
                HearingEnhancementDetectingFragmentV2 fragment = this.fragment;
                // Unwraps the context until the hosting activity is found
                Context context = fragment.hostActivity;
                Activity activity;
                // Walks down the ContextWrapper chain: a wrapper that is not an Activity is
                // replaced by its base context, and the first Activity ends the walk. Any context
                // that is not a wrapper, including null, yields null.
                while (true) {
                    if (context instanceof ContextWrapper) {
                        if (!Activity.class.isInstance(context)) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                    }
                    activity = null;
                    break;
                }
                // If the activity is gone, finishing or destroyed, or no detection record was
                // built, nothing is shown and nothing is saved.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && fragment.detectionRecord != null) {
                    LogUtil.info("HearingEnhancementDetectingFragmentV2",
                            "completeToSwitchFragment , mHearingEnhanceInfo addr: " + fragment.detectionRecord.getAddress() + ", name: "
                            + fragment.detectionRecord.getName() + ", index: " + fragment.detectionRecord.getLocalIndex(), null);
                    HearingEnhanceDataDTO data = fragment.detectionRecord.getData();
                    // Both the save and the result screen need curve data that is present and not
                    // empty; the record is saved asynchronously, and the result screen receives
                    // the id, the record and true.
                    if (data != null && !HearingEnhancementDetectingFragmentV2.isCurveDataEmpty(data) && !HearingEnhancementDetectingFragmentV2.isCurveDataEmpty(data)) {
                        HearingEnhancementEntity entity = fragment.detectionRecord;
                        HearingEnhancementViewModel.saveEntityAsync(entity);
                        ((HearingEnhancementActivity) fragment.hostActivity).showDetectResult(fragment.detectionId, fragment.detectionRecord, true);
                    } else {
                        if (data == null || HearingEnhancementDetectingFragmentV2.isCurveDataEmpty(data) || HearingEnhancementDetectingFragmentV2.isCurveDataEmpty(data)) {
                            LogUtil.warn("HearingEnhancementDetectingFragmentV2",
                                    "completeToSwitchFragment, getData is null or left or right CurveData is null");
                        }
                        // Without usable curve data, a dialog opens that back or an outside touch
                        // cannot close. Its positive handler gets the fragment and the same
                        // results list, and its negative one gets a cancel listener of type 3.
                        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.hostActivity);
                        builder.setTitle(2131887791);
                        builder.setPositiveButton(2131887784, new DialogClickHandler(4, fragment, this.detectingInfoList));
                        builder.setNegativeButton(2131887288, new DialogCancelListener(fragment, 3));
                        builder.setCancelable(false).show();
                    }
                }
                return;
            }
        }
    }
}
