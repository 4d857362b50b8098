/*
 * Pie data set over PieEntry values describing slice spacing and offset, hole radius, selection
 * shift, the two value-line lengths, center text color, and formatters for slice labels and
 * selection shift.
 */
package app.chart;

import chartdata.SliceFormatter;

import com.github.mikephil.charting.data.PieEntry;

public interface PieDataSet extends ChartDataSet<PieEntry> {
    int getCenterTextColor();

    SliceFormatter getSelectionShiftFormatter();

    float getSelectionShift();

    SliceFormatter getSliceLabelFormatter();

    float getSliceSpace();

    float getSliceOffset();

    float getHoleRadius();

    float getValueLinePart1Length();

    float getValueLinePart2Length();

    boolean isDrawSliceLabels();

    boolean isUsingSliceSpace();

    boolean isValueLinesVisible();
}
