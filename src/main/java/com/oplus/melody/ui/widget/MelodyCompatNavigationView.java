package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** The bar of actions at the bottom of a page in its selection mode (delete...). */
public class MelodyCompatNavigationView extends BottomNavigationView {
    public MelodyCompatNavigationView(Context context) {
        super(context);
    }

    public MelodyCompatNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
