package com.oplus.melody.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a settings page laid out in a view that opens another page: title, summary and a
 * line under it on the left, an arrow on the right. Rows of one card share its rounded corners:
 * background type 0 single row, 1 top, 2 middle, 3 bottom.
 */
public class MelodyJumpPreference extends LinearLayout {
    private static final float CORNER_DP = 12f;
    private final TextView mTitle;
    private final TextView mSummary;
    private final TextView mUnderSummary;
    private final TextView mNext;

    public MelodyJumpPreference(Context context) {
        this(context, null);
    }

    public MelodyJumpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mSummary = new TextView(context);
        mSummary.setVisibility(GONE);
        mUnderSummary = new TextView(context);
        mUnderSummary.setVisibility(GONE);
        texts.addView(mTitle);
        texts.addView(mSummary);
        texts.addView(mUnderSummary);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mNext = new TextView(context);
        mNext.setText(">");
        addView(mNext, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundType(0);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setSummary(CharSequence summary) {
        mSummary.setText(summary);
        mSummary.setVisibility(summary == null || summary.length() == 0 ? GONE : VISIBLE);
    }

    public void setUnderSummary(int resId) {
        mUnderSummary.setText(resId);
        mUnderSummary.setVisibility(VISIBLE);
    }

    public void setShowNext(boolean show) {
        mNext.setVisibility(show ? VISIBLE : GONE);
    }

    /** 0 single row (all corners round), 1 top, 2 middle (no round corner), 3 bottom. */
    public void setBackgroundType(int type) {
        float r = CORNER_DP * getResources().getDisplayMetrics().density;
        float top = type == 0 || type == 1 ? r : 0f;
        float bottom = type == 0 || type == 3 ? r : 0f;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        setBackground(background);
    }
}
