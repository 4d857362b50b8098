package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.preference.COUIMarkPreference;

/**
 * One choice of a settings group where a single row is checked at a time (codecs, game sound
 * modes); the page unchecks the other rows of the group when one is chosen.
 */
public class MelodyRadioPreference extends COUIMarkPreference {
    public MelodyRadioPreference(Context context) {
        super(context);
    }

    public MelodyRadioPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
