/*
 * Adds circle count, radius and visibility plus a fill color to the candle-base contract.
 */
package app.chart;

import com.github.mikephil.charting.data.Entry;

public interface LineDataSet<T extends Entry> extends CandleBaseDataSet<T> {
    int getCircleColorCount();

    float getCircleRadius();

    int getFillColor();

    boolean isDrawCircles();
}
