/*
 * Adds a fill alpha plus fill and shadow switches to the color-counting data set contract.
 */
package app.chart;

import com.github.mikephil.charting.data.Entry;

public interface CandleBaseDataSet<T extends Entry> extends BarLineScatterDataSet<T> {
    float getFillAlpha();

    boolean isDrawFilled();

    boolean isShadowEnabled();
}
