package util;

/** Small helpers of the account pages. */
public final class WebUtil {
    /** The brand the pages are told when the app gives none. */
    public static final String DEFAULT_BRAND = "Other";

    private WebUtil() {
    }

    /** "#AARRGGBB" of a colour. */
    public static String colorToHex(int color) {
        return String.format("#%08X", color);
    }
}
