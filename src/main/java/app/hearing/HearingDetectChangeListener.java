/*
 * Observes live data for the detecting fragment and, depending on the type it was built with,
 * handles one of two payloads. Type 0 receives a map of enhancement data keyed by detection id. It
 * drops the update if the host activity is gone, creates the fragment's detection record on the
 * first data, and otherwise merges the new curves into the existing record and attaches the
 * fragment's collected detect results. Any other type receives an Integer state and, for every
 * value except 2, cancels the fragment's timer and dismisses its dialogs.
 */
package app.hearing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;

import app.fragment.LiveDataObserver;
import logs.LogBuilder;

import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class HearingDetectChangeListener implements LiveDataObserver {

    public final int mType;
    public final HearingEnhancementDetectingFragmentV2 mFragment;

    public HearingDetectChangeListener(
            HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2,
            int i) {
        this.mType = i;
        this.mFragment = hearingEnhancementDetectingFragmentV2;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mType) {
            case 0: {
                Map enhanceDataDTOMap = (Map) obj;
                final HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.mFragment;
                if (enhanceDataDTOMap == null) {
                    List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                    LogUtil.debug("HearingEnhancementDetectingFragmentV2",
                            "onEnhanceDataMapChanged enhanceDataDTOMap is null");
                    return;
                }
                // Unwrap the host context until an Activity is reached
                Context context = hearingEnhancementDetectingFragmentV2.hostActivity;
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // A wrapper chain that ends in a non-Activity context yields null. That case is
                // treated like a finishing or destroyed activity, and the update is dropped.
                Activity tryGetActivity = context instanceof Activity ? (Activity) context : null;
                if (tryGetActivity == null || tryGetActivity.isFinishing() || tryGetActivity.isDestroyed()) {
                    return;
                }
                // The map is keyed by the Integer detection id, so entries for other detections
                // are ignored. A missing entry only logs a warning and changes nothing.
                HearingEnhanceDataDTO dataDTO = (HearingEnhanceDataDTO) enhanceDataDTOMap.get(Integer.valueOf(hearingEnhancementDetectingFragmentV2.detectionId));
                if (dataDTO == null) {
                    LogUtil.warn("HearingEnhancementDetectingFragmentV2", "onEnhanceDataMapChanged dataDTO is null, mDetectionId: " + hearingEnhancementDetectingFragmentV2.detectionId);
                    return;
                } else if (hearingEnhancementDetectingFragmentV2.detectionRecord == null) {
                    // On the first data for this detection, the record is built from the DTO's
                    // curves together with the ear scan result. The merge branch below is then
                    // skipped for this update.
                    hearingEnhancementDetectingFragmentV2.createDetectionRecord(
                            dataDTO.getFreqType(), dataDTO.getFrequencyLeftCurveData(),
                            dataDTO.getFrequencyRightCurveData(), dataDTO.getEnhanceType(),
                            hearingEnhancementDetectingFragmentV2.earScanResult);
                    StringBuilder sb = new StringBuilder(
                            "onEnhanceDataMapChanged mHearingEnhanceInfo is null, createDetectionRecord, mDetectionId: ");
                    LogBuilder.appendAndLog(sb, hearingEnhancementDetectingFragmentV2.detectionId, "HearingEnhancementDetectingFragmentV2");
                    return;
                } else {
                    LogUtil.log("HearingEnhancementDetectingFragmentV2", "onEnhanceDataMapChanged , mHearingEnhanceInfo addr: " + hearingEnhancementDetectingFragmentV2.detectionRecord.getAddress() + ", name: " + hearingEnhancementDetectingFragmentV2.detectionRecord.getName() + ", index: " + hearingEnhancementDetectingFragmentV2.detectionRecord.getLocalIndex() + ", enhanceDataDTOMap: " + enhanceDataDTOMap, null);
                    HearingEnhanceDataDTO data = hearingEnhancementDetectingFragmentV2.detectionRecord.getData();
                    // When the record has no data yet, the incoming DTO itself becomes its data.
                    // Otherwise the fields are copied into the existing object, so any other
                    // fields it already holds are kept.
                    if (data == null) {
                        data = dataDTO;
                    } else {
                        data.setEnhanceType(dataDTO.getEnhanceType());
                        data.setFreqType(dataDTO.getFreqType());
                        data.setFrequencyLeftCurveData(dataDTO.getFrequencyLeftCurveData());
                        data.setFrequencyRightCurveData(dataDTO.getFrequencyRightCurveData());
                        // Sampling frequency is overwritten only by a positive value, so a DTO
                        // that reports 0 keeps the previously stored rate.
                        if (dataDTO.getSamplingFrequency() > 0) {
                            data.setSamplingFrequency(dataDTO.getSamplingFrequency());
                        }
                    }
                    // On every merge, the fragment's current detect results replace whatever
                    // result list the data held.
                    data.setHearingEnhancementList(hearingEnhancementDetectingFragmentV2.detectingInfoList);
                    hearingEnhancementDetectingFragmentV2.detectionRecord.setData(data);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debug("HearingEnhancementDetectingFragmentV2", "onEnhanceDataMapChanged left--->" + dataDTO.getFrequencyLeftCurveData());
                        LogUtil.debug("HearingEnhancementDetectingFragmentV2", "onEnhanceDataMapChanged right--->" + dataDTO.getFrequencyRightCurveData());
                        return;
                    }
                    return;
                }
            }
            default: {
                // This branch expects an Integer stream; a null value would fail when unboxed.
                int intValue = ((Integer) obj).intValue();
                final HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV22 = this.mFragment;
                List<Integer> list2 = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                // A value of 2 leaves the timer and dialogs untouched. Any other value, for
                // example 0 or 1, cancels the timer and sets it to null, so the start action
                // creates a fresh one next time, and then dismisses the dialogs.
                if (intValue != 2) {
                    Timer timer = hearingEnhancementDetectingFragmentV22.timer;
                    if (timer != null) {
                        timer.cancel();
                        hearingEnhancementDetectingFragmentV22.timer = null;
                    }
                    hearingEnhancementDetectingFragmentV22.dismissDialogs();
                    return;
                }
                return;
            }
        }
    }
}
