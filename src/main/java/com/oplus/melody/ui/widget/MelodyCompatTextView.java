/*
 * Subclasses AppCompatTextView with no behaviour of its own; each constructor passes its arguments
 * straight to the superclass unchanged.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view in layouts. */
public class MelodyCompatTextView extends AppCompatTextView {
    public MelodyCompatTextView(Context context) {
        super(context);
    }

    public MelodyCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelodyCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
