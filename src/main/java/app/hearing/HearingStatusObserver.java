package app.hearing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import app.fragment.LiveDataObserver;
import app.logging.LogHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingStatusDTO;

import java.util.Map;

/**
 * Observer for two streams of the detecting fragment. Kind 0 receives hearing status updates. Any
 * other kind receives ear scan data keyed by detection id.
 */
public final class HearingStatusObserver implements LiveDataObserver {
    public final int kind;
    public final HearingEnhancementDetectingFragment fragment;

    public HearingStatusObserver(HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment, int kind) {
        this.kind = kind;
        this.fragment = hearingEnhancementDetectingFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                HearingStatusDTO hearingStatusDTO = (HearingStatusDTO) obj;
                LogUtil.debug("HearingEnhancementDetectingFragment", "onHearingStatusChanged statusDTO: " + hearingStatusDTO);
                // A null status is logged and ignored, and the fragment state stays unchanged.
                if (hearingStatusDTO == null) {
                    LogUtil.debug("HearingEnhancementDetectingFragment", "onHearingStatusChanged statusDTO is null");
                    return;
                } else {
                    this.fragment.dealHearingDetectingStatus(hearingStatusDTO.getStatus());
                    return;
                }
            default:
                Map<String, HearingEnhanceDataDTO> map = (Map) obj;
                HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment = this.fragment;
                if (map != null) {
                    // Find the hosting activity behind any context wrappers
                    Context context = hearingEnhancementDetectingFragment.mActivity;
                    Activity activity;
                    // Unwraps ContextWrapper layers until an Activity appears. A null or
                    // non-wrapper context ends with activity null.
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
                        // Only the entry for this fragment's detection id is used, and other map
                        // entries are ignored.
                        HearingEnhanceDataDTO hearingEnhanceDataDTO = map.get(this.fragment.mDetectId);
                        if (hearingEnhanceDataDTO == null) {
                            LogUtil.v("HearingEnhancementDetectingFragment", "onEarScanDataMapChanged dataDTO is null, mDetectionId: " + this.fragment.mDetectId);
                            return;
                        }
                        // Ear scan data never creates a record. Without an entity it is only
                        // logged and discarded.
                        if (this.fragment.mHearingEnhanceInfo == null) {
                            LogHelper.appendAndLog(new StringBuilder("onEarScanDataMapChanged mHearingEnhanceInfo is null , mDetectionId: "), this.fragment.mDetectId, "HearingEnhancementDetectingFragment");
                            return;
                        }
                        LogUtil.e("HearingEnhancementDetectingFragment", "onEarScanDataMapChanged , mDetectionInfo addr: " + this.fragment.mHearingEnhanceInfo.getAddress() + ", name: " + this.fragment.mHearingEnhanceInfo.getName() + ", index: " + this.fragment.mHearingEnhanceInfo.getLocalIndex() + ", enhanceDataDTOMap: " + map, null);
                        HearingEnhanceDataDTO data = this.fragment.mHearingEnhanceInfo.getData();
                        // If the entity has no data yet, the ear scan update is discarded. A
                        // sampling frequency of 0 or below keeps the stored value.
                        if (data != null) {
                            data.setEarScanFrequencyLeftCurveData(hearingEnhanceDataDTO.getEarScanFrequencyLeftCurveData());
                            data.setEarScanFrequencyRightCurveData(hearingEnhanceDataDTO.getEarScanFrequencyRightCurveData());
                            int samplingFrequency = hearingEnhanceDataDTO.getSamplingFrequency();
                            if (samplingFrequency > 0) {
                                data.setSamplingFrequency(samplingFrequency);
                            }
                            // The result list is reattached and the merged data set back on the
                            // entity.
                            data.setHearingEnhancementList(this.fragment.mDetectingInfoList);
                            this.fragment.mHearingEnhanceInfo.setData(data);
                            LogUtil.debug("HearingEnhancementDetectingFragment", "onEarScanDataMapChanged left--->" + hearingEnhanceDataDTO.getFrequencyLeftCurveData());
                            LogUtil.debug("HearingEnhancementDetectingFragment", "onEarScanDataMapChanged right--->" + hearingEnhanceDataDTO.getFrequencyRightCurveData());
                            return;
                        }
                    }
                    return;
                }
                LogUtil.debug("HearingEnhancementDetectingFragment", "onEarScanDataMapChanged enhanceDataDTOMap is null");
                return;
        }
    }
}
