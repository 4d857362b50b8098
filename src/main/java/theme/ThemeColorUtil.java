package theme;

import android.content.Context;

import themecolor.AttrColorUtil;

/**
 * The colour that a theme attribute names.
 */
public final class ThemeColorUtil {
    private ThemeColorUtil() {
    }

    public static int getAttrColor(int attr, Context context) {
        return AttrColorUtil.getAttrColor(attr, context);
    }
}
