package theme;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads a colour attribute of the context's theme.
 */
public final class ColorResolver {
    private ColorResolver() {
    }

    /** The colour that the theme gives the attribute; 0 when the theme leaves it unset. */
    public static int resolveColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static int getAttrColor(Context context, int attr) {
        return resolveColor(context, attr);
    }
}
