/*
 * Common read contract a chart uses for a data set of Entry values: axis binding, colors, entry
 * lookup by index and index lookup by entry, legend and icon settings, value text styling, x and y
 * bounds with a y range, and visibility and highlight flags. The value formatter is the only
 * member this contract lets a caller replace.
 */
package app.chart;

import com.github.mikephil.charting.data.Entry;

import components.ChartAxis;
import components.ChartLegend;

import format.ChartValueFormatter;

import geometry.FloatPoint;

import java.util.List;

public interface ChartDataSet<T extends Entry> {
    ChartAxis.Dependency getAxisDependency();

    int getCircleColor(int index);

    int getColor();

    List<Integer> getColors();

    T getEntryForIndex(int index);

    int getEntryIndex(T entry);

    float getFormSize();

    FloatPoint getIconOffset();

    String getLabel();

    ChartLegend.Shape getLegendShape();

    ChartValueFormatter getValueFormatter();

    int getValueTextColor(int index);

    float getValueTextSize();

    float getXMax();

    float getXMin();

    float getYMax();

    float getYMin();

    float getYRange();

    boolean isDrawIcons();

    boolean isDrawValues();

    boolean isHighlightEnabled();

    boolean isLegendEnabled();

    boolean isVisible();

    void setValueFormatter(ChartValueFormatter formatter);
}
