/*
 * Text view that, when a boolean theme attribute is true or missing, takes its line height from
 * the text appearance being applied. It uses the first of two appearance attributes that resolves
 * to a non-negative pixel size.
 */
package app.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ids.ResourceIds;

import theme.ThemeAttrResolver;

public final class LineHeightTextView extends AppCompatTextView {

    // Returns the first non-negative dimension among the given attributes, following theme references.
    public static int resolveFirstDimension(Context context, TypedArray attributes, int... attriVals) {
        int dimension = -1;
        // The loop stops at the first non-negative size; when every attribute yields -1, the
        // method returns -1.
        for (int index = 0; index < attriVals.length && dimension < 0; index++) {
            int attri = attriVals[index];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE: the value points to a theme attribute, so it is
            // resolved against the current theme first.
            if (attributes.getValue(attri, typedValue) && typedValue.type == 2) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimension = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            } else {
                dimension = attributes.getDimensionPixelSize(attri, -1);
            }
        }
        return dimension;
    }

    @Override // androidx.appcompat.widget.AppCompatTextView
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (ThemeAttrResolver.resolveBoolean(context, 2130970765, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(i, ResourceIds.textAppearanceStyleable);
            // Indices 1 and 2 of the styleable are tried in that order.
            int resolveFirstDimension = resolveFirstDimension(getContext(), obtainStyledAttributes, 1, 2);
            obtainStyledAttributes.recycle();
            // A negative result keeps whatever line height the super call left.
            if (resolveFirstDimension >= 0) {
                setLineHeight(resolveFirstDimension);
            }
        }
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
