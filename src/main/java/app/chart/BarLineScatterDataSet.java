/*
 * Extends the common data set contract with a count of the colors the set holds.
 */
package app.chart;

import com.github.mikephil.charting.data.Entry;

public interface BarLineScatterDataSet<T extends Entry> extends ChartDataSet<T> {
    int getColorCount();
}
