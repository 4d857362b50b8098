/*
 * A Supplier with two behaviours, chosen by classId. With 0 it turns filter coefficients into a
 * detection curve. When the fragment's freqType is 2, each six-float group of the primary and
 * secondary lists becomes a biquad response at the fragment's sampling frequency, and all
 * responses go into one point list. That list is then sampled at each FREQUENCY_ARRAY entry to
 * build scaled DataPoints, and the raw value at each frequency is recorded in the left or right
 * weight map, depending on flag. Any other classId registers a BroadcastReceiver on the main
 * handler and returns what ActivityUtils.registerReceiver returns.
 */
package app.hearing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.async.ThreadUtils;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.hearingenhance.graph.DataPoint;
import com.oplus.melody.ui.component.hearingenhance.graph.FilterResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

public final class DataSupplier implements Supplier {
    public final int classId;
    /**
     * The HearingEnhancementDetectFragment in case 0, or the Context to register on otherwise.
     */
    public final Object owner;
    /**
     * The first coefficient list in case 0, or the BroadcastReceiver otherwise.
     */
    public final Object primary;
    /**
     * The optional second coefficient list in case 0, or the IntentFilter otherwise.
     */
    public final Object secondary;
    /**
     * In case 0, true writes into leftWeightMap and false into rightWeightMap; otherwise it is
     * passed through to registerReceiver.
     */
    public final boolean flag;

    public DataSupplier(int classId, Object owner, Object primary, Object secondary, boolean flag) {
        this.classId = classId;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object drawDetectionLine;
        int id = this.classId;
        Object owner = this.owner;
        Object secondary = this.secondary;
        Object primary = this.primary;
        boolean flag = this.flag;
        switch (id) {
            case 0: {
                HearingEnhancementDetectFragment fragment = (HearingEnhancementDetectFragment) owner;
                List points = new ArrayList<>();
                long currentTimeMillis = System.currentTimeMillis();
                // For any other freqType nothing is added, so points stays empty and an empty list
                // is returned.
                if (fragment.freqType == 2) {
                    // Each group of six values holds two triples that describe one curve segment
                    List curveData = (List) primary;
                    int i = 0;
                    // Indices i+1 to i+5 are read without a size check, so the list size needs to
                    // be a multiple of six.
                    while (i < curveData.size()) {
                        if (i % 6 == 0) {
                            double[] first = {((Float) curveData.get(i)).floatValue(),
                                    ((Float) curveData.get(i + 1)).floatValue(),
                                    ((Float) curveData.get(i + 2)).floatValue()};
                            double[] second = {((Float) curveData.get(i + 3)).floatValue(),
                                    ((Float) curveData.get(i + 4)).floatValue(),
                                    ((Float) curveData.get(i + 5)).floatValue()};
                            i += 6;
                            FilterResponse.addResponse(points,
                                    FilterResponse.biquadResponse(first, second, fragment.samplingFrequency));
                        }
                    }
                    List otherCurveData = (List) secondary;
                    // An empty or null second list is skipped; otherwise its responses are
                    // appended to the same points list as the first.
                    if (!com.oplus.melody.common.util.CollectionUtils.isEmpty(otherCurveData)) {
                        int j = 0;
                        while (j < otherCurveData.size()) {
                            if (j % 6 == 0) {
                                double[] first = {((Float) otherCurveData.get(j)).floatValue(),
                                        ((Float) otherCurveData.get(j + 1)).floatValue(),
                                        ((Float) otherCurveData.get(j + 2)).floatValue()};
                                double[] second = {((Float) otherCurveData.get(j + 3)).floatValue(),
                                        ((Float) otherCurveData.get(j + 4)).floatValue(),
                                        ((Float) otherCurveData.get(j + 5)).floatValue()};
                                j += 6;
                                FilterResponse.addResponse(points,
                                        FilterResponse.biquadResponse(first, second, fragment.samplingFrequency));
                            }
                        }
                    }
                }
                ArrayList result;
                // A two-pointer walk: pointIndex moves forward until a point's x reaches the
                // current frequency, then that frequency gets an entry and frequencyIndex
                // advances. Example with points at x=100 and x=200 and frequency 150: since
                // 150>100, pointIndex moves to 1. Then 150<=200, and |150-100|=50 is not less than
                // |150-200|=50, so the y of the point at 200 is used.
                if (!points.isEmpty()) {
                    result = new ArrayList<>();
                    int pointIndex = 0;
                    int frequencyIndex = 0;
                    float[] frequencies;
                    // The loop stops when either index runs out, so frequencies above the last
                    // point's x get no entry.
                    do {
                        frequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                        float frequency = frequencies[frequencyIndex];
                        Float frequencyKey = frequency;
                        DataPoint point = (DataPoint) points.get(pointIndex);
                        double x = frequency;
                        if (x > point.getX()) {
                            pointIndex++;
                        } else {
                            HashMap scales = HearingEnhancementDetectFragment.FREQUENCY_WEIGHTS;
                            double y;
                            // The first point has no earlier neighbour to compare with.
                            if (pointIndex == 0) {
                                y = point.getY();
                            } else {
                                // Use the point whose x lies closest to the frequency
                                DataPoint previous = (DataPoint) points.get(pointIndex - 1);
                                if (Math.abs(x - previous.getX()) < Math.abs(x - point.getX())) {
                                    y = previous.getY();
                                } else {
                                    y = point.getY();
                                }
                            }
                            // Positive values are flipped, so the recorded y is never positive.
                            if (y > 0.0) {
                                y = -y;
                            }
                            // Rescales y by the frequency's weight around a base of 10, then
                            // clamps at 2. Example: y=-6 with weight 3 gives -6*10/3+10=-10,
                            // clamped to 2; y=0 gives 10. Every FREQUENCY_ARRAY entry needs a
                            // weight, because a missing one would fail on unboxing.
                            double scaled = y * 10.0 / ((Float) scales.get(frequencyKey)).floatValue() + 10.0;
                            result.add(new DataPoint(x, scaled < 2.0 ? 2.0 : scaled));
                            // The weight maps store y before scaling.
                            if (flag) {
                                fragment.leftWeightMap.put(frequencyKey, y);
                            } else {
                                fragment.rightWeightMap.put(frequencyKey, y);
                            }
                            frequencyIndex++;
                        }
                    } while (pointIndex < points.size() && frequencyIndex < frequencies.length);
                } else {
                    result = new ArrayList<>();
                }
                // The logged cost covers the response computation and the sampling.
                LogUtil.debug("HearingEnhancementDetectCompleteFragment",
                        "drawDetectionLine, cost time: " + (System.currentTimeMillis() - currentTimeMillis));
                drawDetectionLine = result;
                return drawDetectionLine;
            }
            default:
                // Passes ThreadUtils' main handler as the handler for the registration.
                drawDetectionLine = ActivityUtils.registerReceiver((Context) owner, (BroadcastReceiver) primary, (IntentFilter) secondary, null, ThreadUtils.ThreadHolder.mainHandler, flag);
                return drawDetectionLine;
        }
    }
}
