package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.preference.COUIPreference;

/** A row that only tells something (a tip under a setting): its title and summary, not clickable. */
public class MelodyTipsCOUIPreference extends COUIPreference {
    public MelodyTipsCOUIPreference(Context context) {
        this(context, null);
    }

    public MelodyTipsCOUIPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectable(false);
    }
}
