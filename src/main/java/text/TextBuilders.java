package text;

/** Log texts with a value between two parts. */
public final class TextBuilders {
    private TextBuilders() {
    }

    /** first + value + second, for more to be appended. */
    public static StringBuilder withBoolean(String first, String second, boolean value) {
        return new StringBuilder(first).append(value).append(second);
    }
}
