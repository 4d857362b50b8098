/*
 * Reacts to two LiveData streams for a HearingEnhancementDetectFragment, with the type chosen at
 * construction deciding which. Type 0 takes a map of enhancement data keyed by detection id and
 * picks the entry for the fragment's detectionId. It copies that entry's left and right curves,
 * enhance type and sampling frequency into the fragment, then persists them with
 * saveDetectionInfo. Any other type takes an ear status, records whether at least one earbud is
 * worn and calls handleNotInEar when none is.
 */
package app.hearing;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import app.fragment.LiveDataObserver;

import java.util.Map;

public final class HearingEnhancementDataObserver implements LiveDataObserver {
    public final int type;
    public final HearingEnhancementDetectFragment owner;

    public HearingEnhancementDataObserver(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, int i) {
        this.type = i;
        this.owner = hearingEnhancementDetectFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.owner;
        switch (this.type) {
            case 0: {
                Map map = (Map) obj;
                float[] values = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                // The isDebuggable check keeps the string holding the whole map from being built
                // when debug logging is off.
                if (LogUtil.isDebuggable()) {
                    LogUtil.debug("HearingEnhancementDetectCompleteFragment", "onEnhanceDataMapChanged mDetectionId: " + hearingEnhancementDetectFragment.detectionId + ", enhanceDataMap: " + map);
                }
                if (map == null) {
                    LogUtil.debug("HearingEnhancementDetectCompleteFragment", "onEnhanceDataMapChanged enhanceDataDTOMap is null");
                } else if (hearingEnhancementDetectFragment.isActivityAlive()) {
                    HearingEnhanceDataDTO hearingEnhanceDataDTO = (HearingEnhanceDataDTO) map.get(hearingEnhancementDetectFragment.detectionId);
                    if (hearingEnhanceDataDTO == null) {
                        LogUtil.v("HearingEnhancementDetectCompleteFragment", "onEnhanceDataMapChanged, dataDTO is null, mDetectionId: " + hearingEnhancementDetectFragment.detectionId);
                    } else {
                        hearingEnhancementDetectFragment.leftCurveData = hearingEnhanceDataDTO.getFrequencyLeftCurveData();
                        hearingEnhancementDetectFragment.rightCurveData = hearingEnhanceDataDTO.getFrequencyRightCurveData();
                        hearingEnhancementDetectFragment.enhanceType = hearingEnhanceDataDTO.getEnhanceType();
                        int samplingFrequency = hearingEnhanceDataDTO.getSamplingFrequency();
                        // Only a positive rate replaces the stored one; a DTO reporting 0 keeps
                        // whatever sampling frequency the fragment already had.
                        if (samplingFrequency > 0) {
                            hearingEnhancementDetectFragment.samplingFrequency = samplingFrequency;
                        }
                        hearingEnhancementDetectFragment.saveDetectionInfo();
                    }
                }
                return;
            }
            default: {
                EarStatusDTO earStatusDTO = (EarStatusDTO) obj;
                float[] values = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                if (earStatusDTO == null) {
                    LogUtil.warn("HearingEnhancementDetectCompleteFragment", "onEarStatusChanged, statusInfo is null");
                } else if (!(hearingEnhancementDetectFragment.atLeastOneInEar = earStatusDTO.leastOneInEar())) {
                    hearingEnhancementDetectFragment.handleNotInEar();
                }
                return;
            }
        }
    }
}
