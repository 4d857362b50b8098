/*
 * LiveData observer for the hearing-detection fragment, with two modes chosen by kind. Kind 0
 * takes a HearingStatusDTO and passes its status to dealHearingDetectingStatus; a null status is
 * only logged. Any other kind takes a map of enhancement data keyed by detection id and finds the
 * Activity behind the fragment's host context. Only while that Activity is neither finishing nor
 * destroyed does it copy the incoming ear-scan curves, a positive sampling frequency and the
 * fragment's detecting list into the stored record's data. A missing map, entry, record or record
 * data ends the update early.
 */
package app.hearing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingStatusDTO;

import app.connection.ActionDispatcher;

import java.util.List;
import java.util.Map;

public final class HearingStatusObserverV2 implements androidx.lifecycle.Observer {
    /**
     * 0 observes hearing status; any other value observes the enhancement data map.
     */
    public final int kind;
    public final HearingEnhancementDetectingFragmentV2 owner;

    public HearingStatusObserverV2(HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2, int i2) {
        this.kind = i2;
        this.owner = hearingEnhancementDetectingFragmentV2;
    }

    @Override
    public final void onChanged(Object obj) {
        Activity activity2;
        int i2 = this.kind;
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.owner;
        switch (i2) {
            case 0:
                HearingStatusDTO hearingStatusDTO = (HearingStatusDTO) obj;
                List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                LogUtil.debug("HearingEnhancementDetectingFragmentV2", "onHearingStatusChanged statusDTO: " + hearingStatusDTO);
                // A null status is logged and ignored, so dealHearingDetectingStatus never
                // receives a null DTO.
                if (hearingStatusDTO == null) {
                    LogUtil.debug("HearingEnhancementDetectingFragmentV2", "onHearingStatusChanged statusDTO is null");
                    return;
                } else {
                    hearingEnhancementDetectingFragmentV2.dealHearingDetectingStatus(hearingStatusDTO.getStatus());
                    return;
                }
            default:
                // Raw map whose entries are looked up by the fragment's detectionId and cast to
                // HearingEnhanceDataDTO.
                Map map = (Map) obj;
                if (map != null) {
                    Context context = hearingEnhancementDetectingFragmentV2.hostActivity;
                    // Unwrap the context until an Activity is found
                    while (true) {
                        // A context that is not a ContextWrapper, including a null hostActivity,
                        // ends the loop with a null Activity. For example, a wrapper around an
                        // Activity takes one getBaseContext step, and the next pass breaks with
                        // that Activity.
                        if (context instanceof ContextWrapper) {
                            if (!Activity.class.isInstance(context)) {
                                context = ((ContextWrapper) context).getBaseContext();
                                continue;
                            }
                            if (context instanceof Activity) {
                                activity2 = (Activity) context;
                                break;
                            }
                        }
                        activity2 = null;
                        break;
                    }
                    // If no Activity is found, or it is finishing or destroyed, the map is dropped
                    // and nothing is written.
                    if (activity2 != null && !activity2.isFinishing() && !activity2.isDestroyed()) {
                        HearingEnhanceDataDTO hearingEnhanceDataDTO = (HearingEnhanceDataDTO) map.get(hearingEnhancementDetectingFragmentV2.detectionId);
                        // The map has no entry for this detection id, so a warning naming the id
                        // is logged and the update stops.
                        if (hearingEnhanceDataDTO == null) {
                            LogUtil.warn("HearingEnhancementDetectingFragmentV2", "onEarScanDataMapChanged dataDTO is null, mDetectionId: " + hearingEnhancementDetectingFragmentV2.detectionId);
                            return;
                        }
                        if (hearingEnhancementDetectingFragmentV2.detectionRecord == null) {
                            // Logs the missing record together with the detection id through
                            // logWithIndex.
                            ActionDispatcher.logWithIndex(new StringBuilder("onEarScanDataMapChanged mHearingEnhanceInfo is null , mDetectionId: "), hearingEnhancementDetectingFragmentV2.detectionId, "HearingEnhancementDetectingFragmentV2");
                            return;
                        }
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.info("HearingEnhancementDetectingFragmentV2", "onEarScanDataMapChanged , mHearingEnhanceInfo addr: " + hearingEnhancementDetectingFragmentV2.detectionRecord.getAddress()
                                    + ", name: " + hearingEnhancementDetectingFragmentV2.detectionRecord.getName() + ", index: " + hearingEnhancementDetectingFragmentV2.detectionRecord.getLocalIndex()
                                    + ", enhanceDataDTOMap: " + map, null);
                        }
                        // The record's own data object is changed in place and then set back. If
                        // the record has no data, the incoming entry is discarded without a log
                        // line.
                        HearingEnhanceDataDTO hearingEnhanceDataDTO2 = hearingEnhancementDetectingFragmentV2.detectionRecord.getData();
                        if (hearingEnhanceDataDTO2 != null) {
                            hearingEnhanceDataDTO2.setEarScanFrequencyLeftCurveData(hearingEnhanceDataDTO.getEarScanFrequencyLeftCurveData());
                            hearingEnhanceDataDTO2.setEarScanFrequencyRightCurveData(hearingEnhanceDataDTO.getEarScanFrequencyRightCurveData());
                            int samplingFrequency = hearingEnhanceDataDTO.getSamplingFrequency();
                            // Only a positive incoming frequency replaces the stored one. An
                            // incoming 16000 is written, while 0 or a negative value leaves the
                            // record's previous frequency unchanged.
                            if (samplingFrequency > 0) {
                                hearingEnhanceDataDTO2.setSamplingFrequency(samplingFrequency);
                            }
                            // The record's enhancement list is replaced by the fragment's current
                            // detectingInfoList, so the saved data carries the results collected
                            // so far.
                            hearingEnhanceDataDTO2.setHearingEnhancementList(hearingEnhancementDetectingFragmentV2.detectingInfoList);
                            hearingEnhancementDetectingFragmentV2.detectionRecord.setData(hearingEnhanceDataDTO2);
                            if (LogUtil.isDebugEnabled()) {
                                LogUtil.debug("HearingEnhancementDetectingFragmentV2", "onEarScanDataMapChanged left--->" + hearingEnhanceDataDTO.getFrequencyLeftCurveData());
                                LogUtil.debug("HearingEnhancementDetectingFragmentV2", "onEarScanDataMapChanged right--->" + hearingEnhanceDataDTO.getFrequencyRightCurveData());
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                List<Integer> list2 = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                LogUtil.debug("HearingEnhancementDetectingFragmentV2", "onEarScanDataMapChanged enhanceDataDTOMap is null");
                return;
        }
    }
}
