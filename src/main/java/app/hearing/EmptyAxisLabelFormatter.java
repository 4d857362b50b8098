/*
 * Chart axis value formatter that hides labels by returning an empty string for every value.
 */
package app.hearing;

public final class EmptyAxisLabelFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {
    @Override
    public final String getFormattedValue(float value) {
        return "";
    }
}
