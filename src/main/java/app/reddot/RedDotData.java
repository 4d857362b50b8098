package app.reddot;

/**
 * Plain holder of a count, a style and a text.
 */
public final class RedDotData {
    public int count;
    public int style;
    public String text;
}
