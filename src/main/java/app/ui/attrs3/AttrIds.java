/*
 * Holds ten public static int arrays of one, two, four or seven values each. The arrays are public
 * and their elements can be changed, so a change made through any reference is seen by every other
 * user of the array.
 */
package app.ui.attrs3;

public final class AttrIds {
    public static final int[] singleAttr = {2130968725};
    public static final int[] pairAttrsB = {2130970077, 2130970078};
    public static final int[] pairAttrsC = {2130970311, 2130970312};
    public static final int[] singleAttrD = {2130970414};
    public static final int[] pairAttrsE = {2130970704, 2130970705};
    public static final int[] pairAttrsF = {2130970735, 2130970736};
    public static final int[] sevenAttrs = {2130970304, 2130970305, 2130970306, 2130970307, 2130970308, 2130970309, 2130970310};
    public static final int[] fourAttrs = {2130968723, 2130968724, 2130968820, 2130969873};
    public static final int[] singleAttrI = {2130970898};
    public static final int[] singleAttrJ = {2130968739};
}
