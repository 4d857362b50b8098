package textjoin;

/** Paths built on a StringBuilder. */
public final class PathText {
    private PathText() {
    }

    /** The builder's text, the separator and the name: "dir" + "/" + "name". */
    public static String appendBoth(String separator, StringBuilder builder, String name) {
        return builder.append(separator).append(name).toString();
    }
}
