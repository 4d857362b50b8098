/*
 * Puts one text view in the row's widget frame and reuses it on every bind, showing the set text
 * or, without one, a default character. hideJumpView and setJump only store their value and call
 * notifyChanged, so each change shows up on the next bind.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIJumpPreference;

/** A jump row whose arrow at its end (the jump view) can be hidden, e.g. while there is nothing to open. */
public class MelodyUiCOUIJumpPreference extends COUIJumpPreference {
    /**
     * The tag lets a rebind find the view it added before, so the frame never gets a second one.
     */
    private static final String JUMP_TAG = "melody_jump_view";
    private boolean jumpViewHidden;
    /** The text shown in the jump view; null shows the arrow. */
    private CharSequence jumpText;

    public MelodyUiCOUIJumpPreference(Context context) {
        super(context);
    }

    public MelodyUiCOUIJumpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelodyUiCOUIJumpPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideJumpView(boolean hide) {
        // Only a real change rebinds the row; setting the same value again does nothing.
        if (jumpViewHidden != hide) {
            jumpViewHidden = hide;
            notifyChanged();
        }
    }

    public void setJump(CharSequence text) {
        jumpText = text;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View widget = holder.findViewById(android.R.id.widget_frame);
        // Without a widget frame, the row stays as the parent class bound it.
        if (!(widget instanceof ViewGroup)) {
            return;
        }
        ViewGroup frame = (ViewGroup) widget;
        TextView jumpView = frame.findViewWithTag(JUMP_TAG);
        if (jumpView == null) {
            jumpView = new TextView(getContext());
            jumpView.setTag(JUMP_TAG);
            frame.addView(jumpView);
        }
        jumpView.setText(jumpText != null ? jumpText : "\u203A");
        jumpView.setVisibility(jumpViewHidden ? View.GONE : View.VISIBLE);
        // The frame is only ever made visible here, never hidden, so hiding the jump view leaves
        // the frame as the parent bind set it.
        if (!jumpViewHidden) {
            frame.setVisibility(View.VISIBLE);
        }
    }
}
