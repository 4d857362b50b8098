package app.hearing;

/**
 * Returns an empty label for every value, so axis labels show no text.
 */
public final class EmptyAxisLabelFormatter extends L2.c_2 {
    @Override
    public final String a(float value) {
        return "";
    }
}
