package app.hearing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.fragment.LiveDataObserver;
import app.logging.LogHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;

import java.util.Map;

/**
 * Kind 0 receives enhance data keyed by detection id. Any other kind receives an Integer state,
 * where every value except 2 ends detection.
 */
public final class EnhanceDataObserver implements LiveDataObserver {
    public final int kind;
    public final HearingEnhancementDetectingFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                Map<String, HearingEnhanceDataDTO> map = (Map) obj;
                HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment = this.fragment;
                if (map != null) {
                    // Find the hosting activity behind any context wrappers
                    Context context = hearingEnhancementDetectingFragment.mActivity;
                    Activity activity;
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
                    // Updates are dropped unless the activity exists and is neither finishing nor
                    // destroyed.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        // Only the entry for this fragment's detection id is used.
                        HearingEnhanceDataDTO hearingEnhanceDataDTO = map.get(this.fragment.mDetectId);
                        if (hearingEnhanceDataDTO == null) {
                            LogUtil.v("HearingEnhancementDetectingFragment", "onEnhanceDataMapChanged dataDTO is null, mDetectionId: " + this.fragment.mDetectId);
                            return;
                        }
                        if (this.fragment.mHearingEnhanceInfo == null) {
                            // The first data for a detection creates the record from this update
                            // plus earScanResult. It returns without merging, so merging starts
                            // with the next update.
                            this.fragment.createDetectionRecord(hearingEnhanceDataDTO.getFreqType(), hearingEnhanceDataDTO.getFrequencyLeftCurveData(), hearingEnhanceDataDTO.getFrequencyRightCurveData(), hearingEnhanceDataDTO.getEnhanceType(), this.fragment.mEarScanResult);
                            LogHelper.appendAndLog(new StringBuilder("onEnhanceDataMapChanged mHearingEnhanceInfo is null, createDetectionRecord, mDetectionId: "), this.fragment.mDetectId, "HearingEnhancementDetectingFragment");
                            return;
                        }
                        if (LogUtil.isLoggable()) {
                            LogUtil.e("HearingEnhancementDetectingFragment", "onEnhanceDataMapChanged , mDetectionInfo addr: " + this.fragment.mHearingEnhanceInfo.getAddress() + ", name: " + this.fragment.mHearingEnhanceInfo.getName() + ", index: " + this.fragment.mHearingEnhanceInfo.getLocalIndex() + ", enhanceDataDTOMap: " + map, null);
                        }
                        HearingEnhanceDataDTO data = this.fragment.mHearingEnhanceInfo.getData();
                        if (data == null) {
                            // The map's own object becomes the entity data, so the list set below
                            // also changes that map entry.
                            data = hearingEnhanceDataDTO;
                        } else {
                            data.setEnhanceType(hearingEnhanceDataDTO.getEnhanceType());
                            data.setFreqType(hearingEnhanceDataDTO.getFreqType());
                            data.setFrequencyLeftCurveData(hearingEnhanceDataDTO.getFrequencyLeftCurveData());
                            data.setFrequencyRightCurveData(hearingEnhanceDataDTO.getFrequencyRightCurveData());
                            int samplingFrequency = hearingEnhanceDataDTO.getSamplingFrequency();
                            // A sampling frequency of 0 or below keeps the stored value.
                            if (samplingFrequency > 0) {
                                data.setSamplingFrequency(samplingFrequency);
                            }
                        }
                        data.setHearingEnhancementList(this.fragment.mDetectingInfoList);
                        this.fragment.mHearingEnhanceInfo.setData(data);
                        if (LogUtil.isLoggable()) {
                            LogUtil.debug("HearingEnhancementDetectingFragment", "onEnhanceDataMapChanged left--->" + hearingEnhanceDataDTO.getFrequencyLeftCurveData());
                            LogUtil.debug("HearingEnhancementDetectingFragment", "onEnhanceDataMapChanged right--->" + hearingEnhanceDataDTO.getFrequencyRightCurveData());
                            return;
                        }
                    }
                    return;
                }
                LogUtil.debug("HearingEnhancementDetectingFragment", "onEnhanceDataMapChanged enhanceDataDTOMap is null");
                return;
            default:
                int intValue = ((Integer) obj).intValue();
                // Any state other than 2 cancels the timer before exiting detection, and state 2
                // is ignored.
                if (intValue != 2) {
                    this.fragment.cancelTimer();
                    this.fragment.exitDetection();
                    return;
                }
                return;
        }
    }

    public EnhanceDataObserver(HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment, int kind) {
        this.kind = kind;
        this.fragment = hearingEnhancementDetectingFragment;
    }
}
