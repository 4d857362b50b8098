/*
 * Holds one fixed public array of nine attribute resource ids.
 */
package attrs;

public final class ThemeAttrs {
    public static final int[] attributeIds = {16842994, 2130968667, 2130968752, 2130969239, 2130969240, 2130969242, 2130969243,
            2130969244, 2130969834};
}
