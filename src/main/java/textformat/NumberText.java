package textformat;

/** Texts with a number in them. */
public final class NumberText {
    private NumberText() {
    }

    /** text + index, e.g. "fetch" and 14 give "fetch14". */
    public static String appendIndex(int index, String text) {
        return text + index;
    }

    /** first + number + second, for more to be appended. */
    public static StringBuilder concatNumber(int number, String first, String second) {
        return new StringBuilder(first).append(number).append(second);
    }
}
