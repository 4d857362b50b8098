package com.oplus.melody.ui.component.control.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIMarkPreference;

import ui.control.utils.ClickDispatcher;

/**
 * A mark (radio-like) row with an optional info icon at its end: the screen sets the icon's
 * visibility and what a tap on it does.
 */
public class MelodyMarkPreference extends COUIMarkPreference {
    public int iconVisibility = View.GONE;
    public ImageView iconView;
    public View.OnClickListener iconClickListener;

    public MelodyMarkPreference(Context context) {
        super(context);
    }

    public MelodyMarkPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View icon = holder.findViewById(android.R.id.icon);
        if (icon instanceof ImageView) {
            iconView = (ImageView) icon;
            iconView.setVisibility(iconVisibility);
            iconView.setOnClickListener(new ClickDispatcher(this, 0));
        }
    }
}
