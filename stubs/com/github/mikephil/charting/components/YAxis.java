// Stand-in for the chart library (MPAndroidChart, not served by Maven Central): only the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
