/*
 * A single-element attribute id array kept as a shared constant.
 */
package app.ui.attrs;

public final class ThemeAttributes {

    public static final int[] ATTRS = {16842948};
}
