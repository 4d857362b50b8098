// Stand-in for the chart library (MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** An axis: its labels and, when set, its fixed minimum and maximum. */
public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected boolean mDrawLabels = true;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected float mSpaceMin;
    protected float mSpaceMax;

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return mCustomAxisMax;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    /** Fits the range to the data's minimum and maximum where no fixed ones are set. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin - mSpaceMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax + mSpaceMax;
        if (max == min) {
            max += 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
