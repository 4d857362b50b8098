/*
 * Reads single values from a Context's resources or current theme, returning zero or a given
 * default when a value cannot be read. Most theme lookups obtain a one-attribute TypedArray, read
 * index 0 and recycle the array before returning. resolveColor combines one attribute's alpha with
 * another attribute's colour for three specific attribute ids. The two flag checks read fixed
 * indices of a shared attribute array and treat a null Context as false.
 */
package theme;

import androidx.core.graphics.ColorUtils;
import attrs.ThemeAttrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;

public final class ContextThemeUtil {
    public static float getFloatResource(int resId, Context context) {
        TypedValue typedValue = new TypedValue();
        try {
            // Passing true follows resource references to the final value. A missing resource or a
            // bad number is logged and reported as 0.
            context.getResources().getValue(resId, typedValue, true);
            return typedValue.getFloat();
        } catch (NumberFormatException | Resources.NotFoundException e) {
            Log.e("COUIContextUtil", "getFloat: failed error=" + e);
            return 0.0f;
        }
    }

    public static float getThemeDimension(int attr, Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        // Returns 0 when the theme does not define the attribute.
        float dimension = typedArray.getDimension(0, 0.0f);
        typedArray.recycle();
        return dimension;
    }

    public static int getThemeDimensionPixelSize(int attr, Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        // Unlike getThemeDimension, the result is converted to whole pixels, with 0 when the
        // attribute is not defined.
        int dimensionPixelSize = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        return dimensionPixelSize;
    }

    public static float getThemeFloat(int attr, Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        float f = typedArray.getFloat(0, 0.0f);
        typedArray.recycle();
        return f;
    }

    // Some color attributes take their RGB from another attribute and keep only their own alpha.
    public static int resolveColor(int attr, Context context) {
        int alpha;
        // For these two ids, the alpha comes from the attribute itself and the colour from a fixed
        // source attribute. Example: an own value of 0x80FF0000 with a source of 0xFF00FF00 gives
        // 0x8000FF00.
        if (attr == 2130969146 || attr == 2130969139) {
            alpha = Color.alpha(getThemeColor(context, attr, 0));
            return ColorUtils.setAlphaComponent(getThemeColor(context, 2130969132, 0), alpha);
        }
        // Other ids, apart from the third one handled below, return their own colour, with 0 as
        // the default.
        if (attr != 2130969147) {
            return getThemeColor(context, attr, 0);
        }
        alpha = Color.alpha(getThemeColor(context, attr, 0));
        return ColorUtils.setAlphaComponent(getThemeColor(context, 2130969158, 0), alpha);
    }

    public static int getThemeColor(Context context, int attr, int defaultColor) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int color = typedArray.getColor(0, defaultColor);
        typedArray.recycle();
        return color;
    }

    public static boolean isThemeFlagOne(Context context) {
        boolean result;
        if (context != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(ThemeAttrs.attributeIds);
            // Index 2 of the shared attribute array is read, and an undefined value counts as
            // false.
            result = typedArray.getBoolean(2, false);
            typedArray.recycle();
        } else {
            result = false;
        }
        return result;
    }

    public static boolean isThemeFlagTwo(Context context) {
        boolean result;
        if (context != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(ThemeAttrs.attributeIds);
            // Same lookup as isThemeFlagOne, but reading index 3 of the shared array.
            result = typedArray.getBoolean(3, false);
            typedArray.recycle();
        } else {
            result = false;
        }
        return result;
    }
}
