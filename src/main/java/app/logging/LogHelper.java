package app.logging;

/** Log text helpers. */
public final class LogHelper {
    private LogHelper() {
    }

    /** The label followed by the value, e.g. "click finish btn functionList.size = 3". */
    public static String concat(int value, String label) {
        return label + value;
    }
}
