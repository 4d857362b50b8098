package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.toolbar.COUIToolbar;

/** The app's toolbar in layouts: the UI kit's toolbar, which screens set as their action bar. */
public class MelodyCompatToolbar extends COUIToolbar {
    public MelodyCompatToolbar(Context context) {
        super(context);
    }

    public MelodyCompatToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelodyCompatToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
