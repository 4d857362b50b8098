/*
 * Called on each frame of a ValueAnimator, and either builds blended radar chart entries or passes
 * on the raw animated value. When the animator's hashCode equals
 * HearingEnhanceDataUtils.lastIndex, it blends each pair of entries and sends the new list to the
 * ChartDataUpdater. Otherwise it sends the Float value itself. Any exception during a frame is
 * logged, and that frame delivers nothing.
 */
package app.hearing;

import android.animation.ValueAnimator;

import com.github.mikephil.charting.data.RadarEntry;
import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class RadarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChartDataUpdater callback;
    /**
     * Read at the same indexes as startEntries, so it must hold RadarEntry objects and have at
     * least as many elements.
     */
    public final ArrayList endEntries;
    public final ArrayList startEntries;

    public RadarAnimatorUpdateListener(ArrayList arrayList, ArrayList arrayList2, ChartDataUpdater chartDataUpdater) {
        this.startEntries = arrayList;
        this.endEntries = arrayList2;
        this.callback = chartDataUpdater;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ArrayList arrayList = this.startEntries;
        List list = this.endEntries;
        try {
            Object animatedValue = valueAnimator.getAnimatedValue();
            // Animators whose values are not Float produce no callback.
            if (!(animatedValue instanceof Float)) {
                return;
            }
            float fraction = ((Float) animatedValue).floatValue();
            int hashCode = valueAnimator.hashCode();
            int i2 = HearingEnhanceDataUtils.lastIndex;
            ChartDataUpdater chartDataUpdater = this.callback;
            // The animator is matched by its hashCode against the value kept in
            // HearingEnhanceDataUtils.lastIndex.
            if (hashCode == i2) {
                ArrayList arrayList2 = new ArrayList();
                for (int i10 = 0; i10 < arrayList.size(); i10++) {
                    // y = (start - end) * f + end, so f = 0 gives the end value and f = 1 the
                    // start value. For example, start 10, end 4 and f 0.5 give 7.
                    arrayList2.add(new RadarEntry((((RadarEntry) arrayList.get(i10)).getY() - ((RadarEntry) list.get(i10)).getY()) * fraction + ((RadarEntry) list.get(i10)).getY()));
                }
                chartDataUpdater.onResult(arrayList2);
                return;
            }
            chartDataUpdater.onResult(Float.valueOf(fraction));
        } catch (Exception e10) {
            LogUtil.error("EnhanceDataUtils", "startGoldInAnimator", e10);
        }
    }
}
