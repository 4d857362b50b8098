package app.earphone;

/** Log lines of two numbers between three texts. */
public final class LogMessageBuilder {
    private LogMessageBuilder() {
    }

    /** first + a + second + b + third, for more to be appended. */
    public static StringBuilder build(int a, int b, String first, String second, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }
}
