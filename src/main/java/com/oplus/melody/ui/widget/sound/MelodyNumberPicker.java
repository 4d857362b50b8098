package com.oplus.melody.ui.widget.sound;

import android.animation.AnimatorSet;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oplus.melody.model.repository.soundplay.TimerItem;
import com.oplus.melody.model.repository.soundplay.TimerNumber;

/**
 * The timer picker of the sound playing screen. The text root (textDisplayRoot) shows the
 * remaining time (fakeNumber) beside its unit; when the panel opens, the text moves up by
 * textOffset and grows, and the number wheel (numberPicker) fades in under it. While stopRec is
 * set (a new timer is being applied), remaining-time updates are ignored. The wheel's values are
 * the positions of the timer choices (15 to 60 minutes), shown as their minutes.
 */
public class MelodyNumberPicker extends RelativeLayout {
    public View textDisplayRoot;
    public TextView fakeNumber;
    public View unit;
    public MelodyColorNumberPicker numberPicker;
    public AnimatorSet showAnimatorSet;
    public int textOffset;
    /** The timer chosen on the wheel, applied when the panel closes. */
    public TimerNumber number;
    private boolean stopRec;
    private static final TimerItem[] CHOICES = {TimerItem.MINUTES_15, TimerItem.MINUTES_30, TimerItem.MINUTES_45, TimerItem.MINUTES_60};
    private final String[] labels = new String[CHOICES.length];

    public MelodyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberPicker = new MelodyColorNumberPicker(context);
        numberPicker.setAlpha(0.0f);
        for (int i = 0; i < CHOICES.length; i++) {
            labels[i] = String.valueOf(CHOICES[i].duration() / 60_000L);
        }
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(CHOICES.length - 1);
        numberPicker.setDisplayedValues(labels);
        numberPicker.setOnValueChangedListener((picker, oldValue, newValue) ->
                number = new TimerNumber(newValue, CHOICES[newValue].getIndex()));
        LayoutParams pickerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pickerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(numberPicker, pickerParams);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.BOTTOM);
        fakeNumber = new TextView(context);
        fakeNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        root.addView(fakeNumber);
        TextView unitView = new TextView(context);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        root.addView(unitView);
        unit = unitView;
        textDisplayRoot = root;
        LayoutParams rootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(root, rootParams);
    }

    /** Shows the remaining time of the running timer, unless a new timer is being applied. */
    public void setRemainingTime(long remainingMillis, boolean animate) {
        if (stopRec) {
            return;
        }
        fakeNumber.setText(DateUtils.formatElapsedTime(Math.max(0L, remainingMillis) / 1000L));
    }

    /** Selects the value on the wheel and shows it in the text. */
    public void setValue(int value, boolean animate) {
        numberPicker.setValue(value);
        fakeNumber.setText(labels[numberPicker.getValue()]);
    }

    public void setStopRec(boolean stopRec) {
        this.stopRec = stopRec;
    }

    /** Shows the wheel's current value in the text again. */
    public void refreshValue() {
        setValue(numberPicker.getValue(), false);
    }
}
