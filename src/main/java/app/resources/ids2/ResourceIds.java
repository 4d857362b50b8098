/*
 * Holds two constant arrays of integer resource IDs, 16 in the primary list and 9 in the secondary
 * list; their order is fixed, so any lookup by index depends on it.
 */
package app.resources.ids2;

public final class ResourceIds {
    public static final int[] primaryAttrIds = {
            2130969198, 2130969207, 2130969223, 2130969248,
            2130969253, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261,
            2130969301, 2130969302, 2130969332, 2130969479, 2130969480};
    public static final int[] secondaryAttrIds = {
            2130969111, 2130969534, 2130969535,
            2130969536, 2130969537, 2130969540, 2130969541,
            2130969542, 2130969543};
}
