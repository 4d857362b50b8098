package attrutil;

import android.content.Context;
import android.content.res.TypedArray;

/** Values of theme attributes. */
public final class AttrResUtil {
    private AttrResUtil() {
    }

    /** The colour that the context's theme gives the attribute, or {@code defaultColor}. */
    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, defaultColor);
        } finally {
            a.recycle();
        }
    }
}
