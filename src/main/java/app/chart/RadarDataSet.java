/*
 * Radar data set: the line data set contract fixed to RadarEntry values, adding no members.
 */
package app.chart;

import com.github.mikephil.charting.data.RadarEntry;

public interface RadarDataSet extends LineDataSet<RadarEntry> {
}
