package themecolor;

import android.content.Context;
import android.util.TypedValue;

/**
 * The colour that a theme attribute of the context's theme names (0 when the theme has none).
 */
public final class AttrColorUtil {
    private AttrColorUtil() {
    }

    public static int getAttrColor(int attr, Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
