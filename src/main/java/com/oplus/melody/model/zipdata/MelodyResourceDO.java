/*
 * Holds one resource entry as a mutable bean whose layout, text and colour fields come with
 * getters and setters, while the battery text fields come with getters only. Nothing here parses
 * or checks a value, so an unset string stays null and an unset number stays 0.
 */
package com.oplus.melody.model.zipdata;

/**
 * One resource of a product's resource zip, as its config.json describes it: a file path under the
 * zip's root (with "{NIGHT}" and "{DPI}" placeholders), a resource type, the earphone button it
 * belongs to, a text, and where it sits on the card (left/top/right/bottom as "10%" or "12dp",
 * gravity and margins in pixels), with the luminance of an image and its background colours.
 */
public class MelodyResourceDO {
    /**
     * Kept raw: the {NIGHT} and {DPI} placeholders stay in the string until a caller substitutes
     * them, and null means no path was given.
     */
    private String path;
    private int type;
    private int button;
    private String text;
    /**
     * Stored as text with its unit; the unit is not checked here, so a caller must parse both the
     * percent form and the dp form itself.
     */
    private String left;
    private String top;
    private String right;
    private String bottom;
    /**
     * A primitive with no default set, so a missing gravity reads as 0.
     */
    private int gravity;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    /**
     * 0.0 when absent; as a double it keeps fractional values such as 0.35.
     */
    private double luminance;
    /**
     * Kept as text and not parsed into a colour here, so a malformed colour is only noticed by
     * whoever parses it.
     */
    private String backgroundColor;
    private String backgroundColorNight;
    /** The battery texts' size and colours (the discovery card's batteriesRes). */
    private String textSize;
    /**
     * This field and the next three have no setter, and the shown code never assigns them, so they
     * stay null unless something sets the fields directly.
     */
    private String textColor;
    private String textColorNight;
    private String foregroundColor;
    private String foregroundColorNight;

    public String getPath() {
        return path;
    }

    /**
     * No check is made, so null or an empty path is stored as given.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public double getLuminance() {
        return luminance;
    }

    public void setLuminance(double luminance) {
        this.luminance = luminance;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColorNight() {
        return backgroundColorNight;
    }

    public void setBackgroundColorNight(String backgroundColorNight) {
        this.backgroundColorNight = backgroundColorNight;
    }

    /**
     * Returns the size text as stored, with no unit conversion.
     */
    public String getTextSize() {
        return textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextColorNight() {
        return textColorNight;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public String getForegroundColorNight() {
        return foregroundColorNight;
    }

    @Override
    public String toString() {
        // Puts only path, type and button in the string, so positions, text and colours never show
        // in logs.
        return "MelodyResourceDO{path='" + path + "', type=" + type + ", button=" + button + '}';
    }
}
