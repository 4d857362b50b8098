/*
 * Bar data set over BarEntry values, possibly stacked, exposing stack labels and stack size.
 */
package app.chart;

import com.github.mikephil.charting.data.BarEntry;

public interface BarDataSet extends BarLineScatterDataSet<BarEntry> {
    String[] getStackLabels();

    int getStackSize();

    boolean isStacked();
}
