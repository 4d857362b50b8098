/*
 * Wraps a Context in a ThemedContext when view attributes or the default style name a theme.
 */
package theme2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import animation.ThemedContext;

public final class ThemeUtil {
    /**
     * Index 0 is android:theme and index 1 is a fallback attribute; they are read in that order
     * below.
     */
    public static final int[] styleAttrs = {android.R.attr.theme, 2130970809};
    public static final int[] themeAttrs = {2130970278};

    /**
     * Resolves the theme from the attributes, defStyleAttr i and defStyleRes i2. Returns the
     * context unchanged when no theme is set, or when it is already a ThemedContext with the same
     * theme. Otherwise it wraps the context and applies an overlay style on top, taken from
     * android:theme or, when that is 0, from the second attribute. With neither set, the wrapper
     * carries only the base theme.
     */
    public static Context wrapWithTheme(Context context, AttributeSet attributeSet, int i, int i2) {
        boolean z;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs, i, i2);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        if ((context instanceof ThemedContext) && ((ThemedContext) context).themeResId == resourceId) {
            z = true;
        } else {
            z = false;
        }
        if (resourceId == 0 || z) {
            return context;
        }
        ThemedContext themedContext = new ThemedContext(context, resourceId);
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, styleAttrs);
        int resourceId2 = obtainStyledAttributes2.getResourceId(0, 0);
        int resourceId3 = obtainStyledAttributes2.getResourceId(1, 0);
        obtainStyledAttributes2.recycle();
        if (resourceId2 == 0) {
            resourceId2 = resourceId3;
        }
        if (resourceId2 != 0) {
            themedContext.getTheme().applyStyle(resourceId2, true);
        }
        return themedContext;
    }
}
