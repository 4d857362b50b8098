/*
 * A LiveData observer bound to a HearingEnhancementDetectFragment; classId 0 handles the ear-scan
 * data map, and any other value handles the connection state. For the map, it looks up the entry
 * for the fragment's detectionId and copies its left and right curve data, plus a positive
 * sampling frequency, into the fragment. It then calls updateDetectionCurve. For the state, it
 * sets the fragment's connected flag, shows or hides the disconnected views, enables or disables
 * the action button and four controls, and posts a task to the root view.
 */
package app.hearing;

import android.view.View;

import app.fragment.LiveDataObserver;
import app.strings.StringOps;
import app.dispatch.DispatchTask2;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;

import java.util.Map;

public final class FragmentStateObserver implements LiveDataObserver {
    public final int classId;
    public final HearingEnhancementDetectFragment fragment;

    public FragmentStateObserver(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, int classId) {
        this.classId = classId;
        this.fragment = hearingEnhancementDetectFragment;
    }

    @Override // app.fragment.LiveDataObserver
    public final void onChanged(Object obj) {
        int id = this.classId;
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.fragment;
        switch (id) {
            case 0: {
                Map map = (Map) obj;
                if (map == null) {
                    LogUtil.debug("HearingEnhancementDetectCompleteFragment",
                            "onEarScanDataMapChanged enhanceDataDTOMap is null");
                } else if (hearingEnhancementDetectFragment.isActivityAlive()) {
                    HearingEnhanceDataDTO dataDTO = (HearingEnhanceDataDTO) map.get(hearingEnhancementDetectFragment.detectionId);
                    if (dataDTO == null) {
                        LogUtil.verbose("HearingEnhancementDetectCompleteFragment",
                                "onEarScanDataMapChanged dataDTO is null, mDetectionId: " + hearingEnhancementDetectFragment.detectionId);
                    } else if (hearingEnhancementDetectFragment.detectionInfo == null) {
                        StringOps.appendAndLog(new StringBuilder("onEarScanDataMapChanged mHearingEnhanceInfo is null , mDetectionId: "),
                                hearingEnhancementDetectFragment.detectionId, "HearingEnhancementDetectCompleteFragment");
                    } else {
                        LogUtil.info("HearingEnhancementDetectCompleteFragment",
                                "onEarScanDataMapChanged , mDetectionInfo addr: " + hearingEnhancementDetectFragment.detectionInfo.getAddress()
                                + ", name: " + hearingEnhancementDetectFragment.detectionInfo.getName()
                                + ", index: " + hearingEnhancementDetectFragment.detectionInfo.getLocalIndex()
                                + ", enhanceDataDTOMap: " + map, null);
                        // The fields are assigned before updateDetectionCurve is called, so that
                        // call sees the new data.
                        hearingEnhancementDetectFragment.leftCurveData = dataDTO.getEarScanFrequencyLeftCurveData();
                        hearingEnhancementDetectFragment.rightCurveData = dataDTO.getEarScanFrequencyRightCurveData();
                        int samplingFrequency = dataDTO.getSamplingFrequency();
                        // A zero or negative rate keeps the previous sampling frequency.
                        if (samplingFrequency > 0) {
                            hearingEnhancementDetectFragment.samplingFrequency = samplingFrequency;
                        }
                        hearingEnhancementDetectFragment.updateDetectionCurve();
                    }
                }
                return;
            }
            default: {
                int intValue = (Integer) obj;
                // The controls are only usable while the state is 2
                boolean isConnected = intValue == 2;
                // The stored flag is read by the following lines, so it has to be set first.
                hearingEnhancementDetectFragment.mIsConnected = isConnected;
                hearingEnhancementDetectFragment.mDisconnectedView.setVisibility(isConnected ? View.GONE : View.VISIBLE);
                hearingEnhancementDetectFragment.mActionButton.setEnabled(hearingEnhancementDetectFragment.mIsConnected);
                hearingEnhancementDetectFragment.mDisconnectedTipView.setVisibility(hearingEnhancementDetectFragment.mIsConnected ? View.GONE : View.VISIBLE);
                // Each lookup goes through rootView, so the fragment's view must already be
                // created when this observer fires.
                hearingEnhancementDetectFragment.rootView.findViewById(2131296381).setEnabled(hearingEnhancementDetectFragment.mIsConnected);
                hearingEnhancementDetectFragment.rootView.findViewById(2131296384).setEnabled(hearingEnhancementDetectFragment.mIsConnected);
                hearingEnhancementDetectFragment.rootView.findViewById(2131296380).setEnabled(hearingEnhancementDetectFragment.mIsConnected);
                hearingEnhancementDetectFragment.rootView.findViewById(2131296383).setEnabled(hearingEnhancementDetectFragment.mIsConnected);
                // Posted rather than run now, so it runs on the view's queue after this callback
                // returns.
                hearingEnhancementDetectFragment.rootView.post(new DispatchTask2(hearingEnhancementDetectFragment, 16));
                return;
            }
        }
    }
}
