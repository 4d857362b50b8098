/*
 * Builds a horizontal settings row in code: a vertical column with title and summary, and a
 * SwitchCompat at its end. Each setter writes straight through to one child view. The summary
 * stays hidden until setSummary is called.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/** A row of a settings page laid out in a view: title and summary on the left, a switch on the right. */
public class MelodySwitchPreference extends LinearLayout {
    private final TextView mTitle;
    private final TextView mSummary;
    private final SwitchCompat mSwitch;

    public MelodySwitchPreference(Context context) {
        this(context, null);
    }

    public MelodySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mSummary = new TextView(context);
        mSummary.setVisibility(GONE);
        texts.addView(mTitle);
        texts.addView(mSummary);
        // Width 0 with weight 1 gives the text column only the space the switch leaves, so long
        // text cannot push the switch out of the row.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mSwitch = new SwitchCompat(context);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setSummary(int resId) {
        mSummary.setText(resId);
        // Once a summary is set it stays visible; no method here hides it again.
        mSummary.setVisibility(VISIBLE);
    }

    public void setChecked(boolean checked) {
        // CompoundButton calls its change listener when setChecked changes the state. Setting the
        // state after setOnSwitchChangeListener therefore reaches that listener.
        mSwitch.setChecked(checked);
    }

    public void setOnSwitchChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }

    public void setSwitchSoundEffectsEnabled(boolean enabled) {
        mSwitch.setSoundEffectsEnabled(enabled);
    }
}
