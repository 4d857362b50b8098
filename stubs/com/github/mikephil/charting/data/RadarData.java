// Stand-in for the chart library (MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lines of a radar chart and the range of their values. */
public class RadarData {
    private final List<RadarDataSet> mDataSets;
    private float mYMin = Float.MAX_VALUE;
    private float mYMax = -Float.MAX_VALUE;

    public RadarData(RadarDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
        for (RadarDataSet set : mDataSets) {
            calcMinMax(set);
        }
    }

    public List<RadarDataSet> getDataSets() {
        return mDataSets;
    }

    public void addDataSet(RadarDataSet set) {
        calcMinMax(set);
        mDataSets.add(set);
    }

    /** Widens the range to the values of set. */
    public void calcMinMax(RadarDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        mYMin = Math.min(mYMin, set.getYMin());
        mYMax = Math.max(mYMax, set.getYMax());
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    /** The most values that any line has (the number of axes). */
    public int getMaxEntryCount() {
        int max = 0;
        for (RadarDataSet set : mDataSets) {
            max = Math.max(max, set.getEntryCount());
        }
        return max;
    }
}
