/*
 * Gives helpers for reading color attributes out of XML-inflated attribute sets.
 * inflateComplexColor first checks the raw parser for the attribute in the android namespace. It
 * then reads the TypedArray entry at the given index and returns either a literal color or a
 * ComplexColor inflated from the referenced resource. On any failure it returns an empty
 * ComplexColor(null, null, 0), so callers never receive null. obtainAttributes picks a themed or
 * unthemed TypedArray.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class ComplexColorHelper {
    public static ComplexColor inflateComplexColor(TypedArray typedArray, XmlPullParser xmlPullParser, Resources.Theme theme, String attrName, int i) {
        ComplexColor complexColor;
        // If the XML never declares the attribute, the TypedArray is not read at all.
        if (!hasAndroidAttribute(xmlPullParser, attrName)) {
            return new ComplexColor(null, null, 0);
        }
        TypedValue typedValue = new TypedValue();
        typedArray.getValue(i, typedValue);
        // Types 28 through 31 are the TypedValue color-int types, so the packed color in data is
        // used directly without resource lookup.
        if (typedValue.type >= 28 && typedValue.type <= 31) {
            return new ComplexColor(null, null, typedValue.data);
        }
        Resources resources = typedArray.getResources();
        int resourceId = typedArray.getResourceId(i, 0);
        try {
            complexColor = ComplexColor.inflate(resources, resourceId, theme);
        } catch (Exception e) {
            Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
            complexColor = null;
        }
        return complexColor != null ? complexColor : new ComplexColor(null, null, 0);
    }

    public static int resolveAttrOrDefault(Context context, int i, int fallback) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        // Returns the attribute id passed in, not the resolved resource id, whenever the theme
        // resolves it to something carrying a resource id; otherwise the caller's fallback is
        // returned.
        return typedValue.resourceId != 0 ? i : fallback;
    }

    public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
        // Without a theme, theme references cannot be resolved, so plain resource attributes are
        // read; with one, no default style attribute or resource is applied.
        return theme == null ? resources.obtainAttributes(attributeSet, attrs) : theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }

    public static boolean hasAndroidAttribute(XmlPullParser xmlPullParser, String attrName) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }
}
