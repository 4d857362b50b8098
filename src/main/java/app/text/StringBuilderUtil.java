package app.text;

/**
 * Starts log messages that interleave labels and two numbers.
 */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    /** first + a + second + b + third, open for more to be appended. */
    public static StringBuilder joinParts(int a, int b, String first, String second, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    public static StringBuilder withTwoValues(int a, int b, String first, String second, String third) {
        return joinParts(a, b, first, second, third);
    }
}
