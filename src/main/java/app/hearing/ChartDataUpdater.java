/*
 * Value callback that feeds animation values into a radar chart data set, with two modes. In mode
 * 0 it drives one ear's curve: a list of entries replaces the values and a Float fades the line
 * and fill. Any other value builds the combined main data set, adds it to the chart and starts a
 * chained animation on it. Mode 1 is the callback for that chained animation and applies lists and
 * Floats with full rather than half line alpha. List and Float updates invalidate the chart so it
 * redraws.
 */
package app.hearing;

import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.github.mikephil.charting.data.RadarEntry;
import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class ChartDataUpdater implements ValueCallback {
    /**
     * Selects the branch in onResult: 0 for an ear curve's own animation, and any other value for
     * the main data set's animation.
     */
    public final int mode;
    public final HearingEnhancementDetectFragment fragment;
    public final RadarDataSet dataSet;
    /**
     * Base fill alpha that Float values scale. Callers pass the data set's fill alpha as it was
     * when the updater was created.
     */
    public final int targetY;

    public ChartDataUpdater(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, RadarDataSet radarDataSet, int i, int i2) {
        this.mode = i2;
        this.fragment = hearingEnhancementDetectFragment;
        this.dataSet = radarDataSet;
        this.targetY = i;
    }

    @Override
    public final void onResult(Object obj) {
        int i = this.targetY;
        RadarDataSet radarDataSet = this.dataSet;
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.fragment;
        switch (this.mode) {
            case 0:
                float[] fArr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                hearingEnhancementDetectFragment.getClass();
                // A list of entries is one frame of the curve's shape and replaces the data set's
                // values in place.
                if (obj instanceof List) {
                    radarDataSet.setColor(2130732799);
                    radarDataSet.setValues((List) obj);
                    hearingEnhancementDetectFragment.radarChart.invalidate();
                    return;
                } else if (obj instanceof Float) {
                    // A Float is an alpha factor. For 0.6 the line alpha is (int)(255*0.5*0.6) =
                    // 76 and the fill alpha is 0.6 times targetY, so in this mode the line never
                    // goes past half opacity.
                    float floatValue = ((Float) obj).floatValue();
                    radarDataSet.setColor(2130732799, (int) (255.0f * 0.5f * floatValue));
                    radarDataSet.setFillAlpha((int) (floatValue * i));
                    hearingEnhancementDetectFragment.radarChart.invalidate();
                    return;
                } else {
                    // Any value that is neither a list nor a Float builds the combined main curve.
                    // Without reference entries there is nothing to build from, so the method
                    // returns.
                    ArrayList arrayList = HearingEnhancementDetectFragment.RADAR_ENTRIES;
                    if (arrayList == null || arrayList.isEmpty()) {
                        return;
                    }
                    ArrayList arrayList2 = hearingEnhancementDetectFragment.leftEntries;
                    ArrayList arrayList3 = hearingEnhancementDetectFragment.rightEntries;
                    List<Integer> list = HearingEnhanceDataUtils.DB_LEVEL_VALUES;
                    ArrayList arrayList4 = null;
                    // The per-point minimum is taken only when both ears have entries and the same
                    // count. Otherwise arrayList4 stays null and the shared reference entries are
                    // used.
                    if (arrayList2 != null && arrayList3 != null && arrayList2.size() == arrayList3.size()) {
                        // Keep the lower value of both ears at each point
                        arrayList4 = new ArrayList();
                        for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                            RadarEntry radarEntry = (RadarEntry) arrayList2.get(i2);
                            RadarEntry radarEntry2 = (RadarEntry) arrayList3.get(i2);
                            float y = radarEntry.getY();
                            float y2 = radarEntry2.getY();
                            // With left 30 and right 25, the right entry stays and 25 is copied.
                            // When the values are equal the left entry is used, which gives the
                            // same number.
                            if (y <= y2) {
                                radarEntry2 = radarEntry;
                            }
                            // A new entry is created so the combined curve shares no entry objects
                            // with either ear's data set.
                            arrayList4.add(new RadarEntry(radarEntry2.getY()));
                        }
                    }
                    // The merged list, or null, is kept on the fragment. It is read back below to
                    // decide whether the fifth animation step is added.
                    hearingEnhancementDetectFragment.unusedList = arrayList4;
                    ArrayList arrayList5 = arrayList4 == null ? arrayList : arrayList4;
                    hearingEnhancementDetectFragment.mainRadarDataSet = new RadarDataSet(arrayList5);
                    hearingEnhancementDetectFragment.mainRadarDataSet.setColor(2147187782);
                    RadarDataSet radarDataSet2 = hearingEnhancementDetectFragment.mainRadarDataSet;
                    radarDataSet2.setFillColor(2147187782);
                    // 25.5 truncates to 25, the same fill alpha the ear curves get.
                    radarDataSet2.setFillAlpha((int) 25.5f);
                    radarDataSet2.setGradientColors(null);
                    radarDataSet2.setHighlightEnabled(false);
                    radarDataSet2.setLineWidth(Utils.convertDpToPixel(1.2f));
                    RadarDataSet radarDataSet3 = hearingEnhancementDetectFragment.mainRadarDataSet;
                    radarDataSet3.setDrawFilled(true);
                    radarDataSet3.setDrawValues(false);
                    // Round caps and joins are set on the renderer's paint rather than on the data
                    // set.
                    hearingEnhancementDetectFragment.radarChart.getRenderer().getPaintRender().setStrokeCap(Paint.Cap.ROUND);
                    hearingEnhancementDetectFragment.radarChart.getRenderer().getPaintRender().setStrokeJoin(Paint.Join.ROUND);
                    // If the chart has no data yet, the main set becomes its only set. Otherwise
                    // min and max are widened for the main set and it is appended after the
                    // existing sets, so the ear curves stay drawn.
                    RadarData radarData = hearingEnhancementDetectFragment.radarChart.getData();
                    if (radarData == null) {
                        radarData = new RadarData(hearingEnhancementDetectFragment.mainRadarDataSet);
                    } else {
                        RadarDataSet radarDataSet4 = hearingEnhancementDetectFragment.mainRadarDataSet;
                        if (radarDataSet4 != null) {
                            radarData.calcMinMax(radarDataSet4);
                            radarData.getDataSets().add(radarDataSet4);
                        }
                    }
                    hearingEnhancementDetectFragment.radarChart.setData(radarData);
                    // The reference entries are copied into two fragment lists only on the first
                    // pass, while prevLeftEntries is still null.
                    if (hearingEnhancementDetectFragment.prevLeftEntries == null) {
                        hearingEnhancementDetectFragment.prevLeftEntries = new ArrayList();
                        hearingEnhancementDetectFragment.earScanEntries = new ArrayList();
                        hearingEnhancementDetectFragment.prevLeftEntries.addAll(arrayList);
                        hearingEnhancementDetectFragment.earScanEntries.addAll(arrayList);
                    }
                    RadarDataSet radarDataSet5 = hearingEnhancementDetectFragment.mainRadarDataSet;
                    if (radarDataSet5 != null) {
                        // When tabIndex is 1, no animation starts and the chart data is reset
                        // through the fragment instead.
                        if (1 == hearingEnhancementDetectFragment.tabIndex) {
                            LogUtil.warn("HearingEnhancementDetectCompleteFragment", "startGoldInAnimator. MODE_BEFORE mode, abort GoldInAnimator");
                            hearingEnhancementDetectFragment.resetRadarData(false);
                        } else {
                            // The main set's current fill alpha (25 as set above) is stored on the
                            // fragment and handed to the mode 1 updater as the base that Float
                            // values scale.
                            int dataOffset = hearingEnhancementDetectFragment.dataOffset = radarDataSet5.getFillAlpha();
                            ArrayList arrayList6 = hearingEnhancementDetectFragment.unusedList;
                            ChartDataUpdater chartDataUpdater = new ChartDataUpdater(hearingEnhancementDetectFragment, radarDataSet5, dataOffset, 1);
                            List<Integer> list2 = HearingEnhanceDataUtils.DB_LEVEL_VALUES;
                            // A single listener instance is added to every step. It is built from
                            // the reference entries, the merged list and the mode 1 updater.
                            RadarAnimatorUpdateListener goldInUpdateListener = new RadarAnimatorUpdateListener(arrayList, arrayList6, chartDataUpdater);
                            AnimatorSet animatorSet = new AnimatorSet();
                            // The steps run one after another: 0 to 1 over 667 ms, a hold at 1 for
                            // 583 ms, 1 to 0 over 833 ms, then 0 to 1 over 833 ms. The four steps
                            // last 2916 ms in total.
                            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                            ofFloat.setDuration(667L);
                            ofFloat.setInterpolator(new PathInterpolator(0.81f, 0.0f, 0.67f, 1.0f));
                            ofFloat.addUpdateListener(goldInUpdateListener);
                            ValueAnimator ofFloat2 = ValueAnimator.ofFloat(1.0f, 1.0f);
                            ofFloat2.setDuration(583L);
                            ofFloat2.addUpdateListener(goldInUpdateListener);
                            ValueAnimator ofFloat3 = ValueAnimator.ofFloat(1.0f, 0.0f);
                            ofFloat3.setDuration(833L);
                            ofFloat3.addUpdateListener(goldInUpdateListener);
                            ofFloat3.setInterpolator(new PathInterpolator(0.17f, 0.0f, 0.83f, 1.0f));
                            ValueAnimator ofFloat4 = ValueAnimator.ofFloat(0.0f, 1.0f);
                            ofFloat4.setDuration(833L);
                            ofFloat4.addUpdateListener(goldInUpdateListener);
                            ofFloat4.setInterpolator(new PathInterpolator(0.17f, 0.0f, 0.83f, 1.0f));
                            // A fifth step of 1000 ms, bringing the total to 3916 ms, is added
                            // only when a merged two-ear list exists.
                            if (arrayList6 != null) {
                                ValueAnimator ofFloat5 = ValueAnimator.ofFloat(0.0f, 1.0f);
                                // Remember which animator drives the final step
                                HearingEnhanceDataUtils.lastIndex = ofFloat5.hashCode();
                                ofFloat5.setDuration(1000L);
                                ofFloat5.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
                                ofFloat5.addUpdateListener(goldInUpdateListener);
                                animatorSet.playSequentially(ofFloat, ofFloat2, ofFloat3, ofFloat4, ofFloat5);
                            } else {
                                animatorSet.playSequentially(ofFloat, ofFloat2, ofFloat3, ofFloat4);
                            }
                            animatorSet.start();
                            hearingEnhancementDetectFragment.goldInAnimatorSet = animatorSet;
                        }
                    } else {
                        LogUtil.warn("HearingEnhancementDetectCompleteFragment", "startGoldInAnimator. dataSet: " + LogUtil.describe(radarDataSet5) + ", entries: " + LogUtil.describe(arrayList));
                    }
                    return;
                }
            // Mode 1 applies frames of the main curve. Lists replace its values. A Float sets the
            // alpha on the full range, so 0.6 gives line alpha 153 and fill alpha 0.6 times the
            // stored base. Other values are ignored.
            default:
                float[] fArr2 = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                hearingEnhancementDetectFragment.getClass();
                if (obj instanceof List) {
                    radarDataSet.setValues((List) obj);
                    hearingEnhancementDetectFragment.radarChart.invalidate();
                    return;
                } else if (obj instanceof Float) {
                    float floatValue2 = ((Float) obj).floatValue();
                    radarDataSet.setColor(2147187782, (int) (255.0f * floatValue2));
                    radarDataSet.setFillAlpha((int) (floatValue2 * i));
                    hearingEnhancementDetectFragment.radarChart.invalidate();
                    return;
                } else {
                    return;
                }
        }
    }
}
