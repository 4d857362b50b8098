package com.oplus.melody.ui.component.hearingenhance.graph;

/** A point of a hearing curve: x a frequency (or sample), y a level in dB. */
public final class DataPoint {
    private final double x;
    private final double y;

    public DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
