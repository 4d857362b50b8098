package com.oplus.melody.ui.component.hearingenhance.graph;

import android.content.Context;
import android.graphics.CornerPathEffect;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.utils.Utils;

/** The hearing result's radar chart, whose lines turn with rounded corners. */
public class CustomRadarChart extends RadarChart {
    public CustomRadarChart(Context context) {
        super(context);
    }

    public CustomRadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radius in dp of the corners where a line turns. */
    public void setCornerRadius(float radius) {
        getRenderer().getPaintRender().setPathEffect(new CornerPathEffect(Utils.convertDpToPixel(radius)));
        invalidate();
    }
}
