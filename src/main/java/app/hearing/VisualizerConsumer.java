/*
 * A Consumer tied to a HearingEnhancementDetectFragment; classId 0 copies a list into the
 * fragment's unusedList, and any other value sets up audio capture for a playback session. For the
 * session, it first releases any earlier Visualizer, then attaches a new one with the largest
 * capture size and an FftDataCaptureListener. It then starts the fragment's media player and sets
 * auditioning.
 */
package app.hearing;

import android.media.audiofx.Visualizer;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class VisualizerConsumer implements Consumer {
    public final int classId;
    public final HearingEnhancementDetectFragment fragment;

    public VisualizerConsumer(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, int classId) {
        this.classId = classId;
        this.fragment = hearingEnhancementDetectFragment;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int id = this.classId;
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.fragment;
        switch (id) {
            case 0: {
                List list = (List) obj;
                // An empty or null list leaves unusedList with its earlier contents.
                if (!com.oplus.melody.common.util.CollectionUtils.isEmpty(list)) {
                    // The list is created on first use and then reused; clear followed by addAll
                    // replaces its contents instead of appending.
                    if (hearingEnhancementDetectFragment.unusedList == null) {
                        hearingEnhancementDetectFragment.unusedList = new ArrayList<>();
                    }
                    hearingEnhancementDetectFragment.unusedList.clear();
                    hearingEnhancementDetectFragment.unusedList.addAll(list);
                }
                return;
            }
            default: {
                int audioSessionId = (Integer) obj;
                try {
                    LogUtil.debug("HearingEnhancementDetectCompleteFragment",
                            "initVisualizer audioSessionId= " + audioSessionId);
                    // Called before the field is overwritten, so the earlier Visualizer is
                    // released first.
                    hearingEnhancementDetectFragment.releaseVisualizer();
                    hearingEnhancementDetectFragment.visualizer = new Visualizer(audioSessionId);
                    // Index 1 of getCaptureSizeRange is the largest supported capture size.
                    hearingEnhancementDetectFragment.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                    // Captures at a quarter of the maximum rate, with both waveform and FFT data
                    // requested.
                    hearingEnhancementDetectFragment.visualizer.setDataCaptureListener(
                            new FftDataCaptureListener(hearingEnhancementDetectFragment),
                            Visualizer.getMaxCaptureRate() / 4, true, true);
                    hearingEnhancementDetectFragment.visualizer.setEnabled(true);
                } catch (Exception e) {
                    LogUtil.error("HearingEnhancementDetectCompleteFragment",
                            "initVisualizer, checkCallPhonePermission: "
                            + PermissionChecker.checkSelfPermission(AppContextHolder.context, "android.permission.RECORD_AUDIO"), e);
                }
                hearingEnhancementDetectFragment.mediaPlayer.start();
                hearingEnhancementDetectFragment.auditioning = true;
                return;
            }
        }
    }
}
