/*
 * Builds a vertical layout holding a TextView capped at COLLAPSED_LINES, with an arrow ImageView
 * centred below it, and creates the two arrow rotations once in the constructor. The text view,
 * arrow, animations, maxLines and mIsExpanded are public, so code outside the class can change the
 * line limit and run the matching rotation.
 */
package com.oplus.melody.ui.component.hearingenhance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dispatch2.DispatchClickListener2;

/**
 * A text shown collapsed to four lines with an arrow below it; a tap expands it to all its lines
 * (the arrow turns up) and another collapses it again (DispatchClickListener2 kind 11).
 */
public class ExpandedTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 4;
    /**
     * Length of each arrow turn in milliseconds, the unit RotateAnimation.setDuration takes.
     */
    private static final long ARROW_DURATION = 200L;

    public final TextView textView;
    public final ImageView mArrowView;
    public final Animation mExpandAnim;
    public final Animation mCollapseAnim;
    /** The lines shown when expanded: all of them. */
    public int maxLines = Integer.MAX_VALUE;
    /**
     * Starts false, which matches the four-line limit the constructor sets.
     */
    public boolean mIsExpanded;

    public ExpandedTextView(Context context) {
        this(context, null);
    }

    public ExpandedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setMaxLines(COLLAPSED_LINES);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mArrowView = new ImageView(context);
        mArrowView.setImageResource(android.R.drawable.arrow_down_float);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mArrowView, arrowParams);
        // Expanding turns the arrow from 0 to 180 degrees so it points up; collapsing carries on
        // from 180 to 360, so the arrow ends where it started.
        mExpandAnim = rotation(0f, 180f);
        mCollapseAnim = rotation(180f, 360f);
        setOnClickListener(new DispatchClickListener2(this, 11));
    }

    private static Animation rotation(float from, float to) {
        // The pivot is at half the arrow's own width and height, so it spins about its centre.
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(ARROW_DURATION);
        // Keeps the end angle once the turn finishes; without it the arrow would snap back to
        // pointing down.
        animation.setFillAfter(true);
        return animation;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }
}
