package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.preference.COUIRecommendedPreference;

/** A block of recommended entries (tips) at the foot of a page. */
public class MelodyRecommendedPreference extends COUIRecommendedPreference {
    /** Told that an entry of the block was tapped. */
    public interface OnItemClickListener {
        void onItemClick();
    }

    public MelodyRecommendedPreference(Context context) {
        super(context);
    }

    public MelodyRecommendedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
