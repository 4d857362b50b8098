package app.earphone;

/** Log lines of two numbers between three texts. */
final class LogMessages {
    private LogMessages() {
    }

    /** first + a + second + b + third, for more to be appended. */
    static StringBuilder build(int a, int b, String first, String second, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }
}
