/*
 * Subclasses AppCompatButton with no behaviour of its own; each constructor passes its arguments
 * straight to the superclass.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The app's button in layouts. */
public class MelodyCompatButton extends AppCompatButton {
    public MelodyCompatButton(Context context) {
        super(context);
    }

    public MelodyCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelodyCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
