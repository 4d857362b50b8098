/*
 * Candle data set over CandleEntry values, with separate colors for decreasing and increasing
 * entries.
 */
package app.chart;

import com.github.mikephil.charting.data.CandleEntry;

public interface CandleDataSet extends CandleBaseDataSet<CandleEntry> {
    int getDecreasingColor();

    int getIncreasingColor();
}
