package strings;

public final class StringBuilders {
    private StringBuilders() {
    }

    /** A builder that holds the two texts one after the other, for more to be appended. */
    public static StringBuilder of(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }
}
