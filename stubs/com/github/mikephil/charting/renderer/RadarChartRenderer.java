// Stand-in for the chart library (MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

/** The paints that a radar chart draws its lines with. */
public class RadarChartRenderer {
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChartRenderer() {
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getPaintRender() {
        return mRenderPaint;
    }
}
