/*
 * Read-only access to a point's x and y values as doubles.
 */
package app.melody.chart;

public interface Coordinate {
    double getX();

    double getY();
}
