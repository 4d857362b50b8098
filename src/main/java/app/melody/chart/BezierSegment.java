/*
 * Holds the points of one rounded radar edge, filled by RadarRenderer.
 */
package app.melody.chart;

import Q2.b_2;

public final class BezierSegment {
    public b_2 anchor;
    public b_2 endControl;
    public b_2 nextControl;
    public b_2 startControl;
}
