package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.checkbox.COUICheckBox;

/** The app's three-state check box in layouts (state 0 none, 1 part, 2 all, as COUICheckBox). */
public class MelodyCompatCheckBox extends COUICheckBox {
    public MelodyCompatCheckBox(Context context) {
        super(context);
    }

    public MelodyCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelodyCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
