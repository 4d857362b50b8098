/*
 * Visualizer listener that turns each FFT capture into decibel data points. It passes them,
 * together with the fixed frequency array, to the fragment's radar refresh. Waveform captures are
 * ignored.
 */
package app.hearing;

import android.media.audiofx.Visualizer;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.hearingenhance.graph.DataPoint;

import java.util.ArrayList;

public final class FftDataCaptureListener implements Visualizer.OnDataCaptureListener {
    public final HearingEnhancementDetectFragment fragment;

    public FftDataCaptureListener(HearingEnhancementDetectFragment hearingEnhancementDetectFragment) {
        this.fragment = hearingEnhancementDetectFragment;
    }

    @Override // android.media.audiofx.Visualizer.OnDataCaptureListener
    public final void onFftDataCapture(Visualizer visualizer, byte[] bArr, int i) {
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.fragment;
        // When tabIndex is 0, the capture is skipped entirely.
        if (hearingEnhancementDetectFragment.tabIndex == 0) {
            return;
        }
        try {
            int length = bArr.length / 2;
            ArrayList arrayList = new ArrayList(length + 1);
            // The rate argument is in millihertz, and the integer division runs before the float
            // one. For 44100000 and a capture size of 1024 this gives 88200000 / 1024 = 86132,
            // then 86.132 per bin.
            float captureSize = ((i * 2) / visualizer.getCaptureSize()) / 1000.0f;
            // Byte 0 holds the DC term on its own, and its magnitude becomes 20*log10. A zero byte
            // yields negative infinity.
            arrayList.add(new DataPoint(0.0d, Math.log10(Math.abs((int) bArr[0])) * 20.0d));
            for (int i2 = 1; i2 < length; i2++) {
                int i3 = i2 * 2;
                // Each later bin is a real/imaginary byte pair at 2k and 2k+1, and hypot gives its
                // magnitude. For example, bytes 3 and 4 give 5, which is about 13.98 dB.
                float abs = Math.abs((float) Math.hypot(bArr[i3], bArr[i3 + 1]));
                arrayList.add(new DataPoint(i2 * captureSize, Math.log10(abs) * 20.0d));
            }
            HearingEnhancementDetectFragment.refreshRadarChart(hearingEnhancementDetectFragment, HearingEnhancementDetectFragment.FREQUENCY_ARRAY, arrayList);
        } catch (Exception e) {
            LogUtil.error("HearingEnhancementDetectCompleteFragment", "onFftDataCapture throws Exception: ", e);
        }
    }

    @Override // android.media.audiofx.Visualizer.OnDataCaptureListener
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bArr, int i) {
    }
}
