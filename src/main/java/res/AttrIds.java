/*
 * Exposes one shared constant array of four integer attribute ids.
 */
package res;

public final class AttrIds {
    public static final int[] ATTRS = {2130969390, 2130969417, 2130969418, 2130969419};
}
