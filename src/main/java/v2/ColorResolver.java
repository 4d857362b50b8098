package v2;

import android.content.Context;
import android.content.res.TypedArray;

/** The colour that a theme attribute of the context's theme names. */
public final class ColorResolver {
    private ColorResolver() {
    }

    /** The attribute's colour, 0 when the theme has none. */
    public static int resolveColor(Context context, int attr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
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
