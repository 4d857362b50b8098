/*
 * Holds four public static int arrays of attribute resource ids, with ten, three, one and four
 * entries, each listed in a fixed order.
 */
package app.resource.ids;

public final class StyleableIds {
  public static final int[] styleableAttrs = {
    2130969245, 2130969291, 2130969352, 2130969354, 2130969355, 2130969474, 2130970434, 2130970435,
    2130970436, 2130970437
  };

  public static final int[] iconAttrs = {2130969767, 2130969768, 2130969943};

  public static final int[] tintAttrs = {2130970293};

  public static final int[] shapeAttrs = {2130969988, 2130969989, 2130969990, 2130969991};
}
