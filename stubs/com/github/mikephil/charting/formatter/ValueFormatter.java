// Stand-in for the chart library (MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.formatter;

/** Turns an axis or data value into the text that the chart shows. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
