package com.oplus.melody.ui.widget.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number wheel of the sound screen's timer picker (MelodyNumberPicker.numberPicker): a plain
 * number wheel that the picker fades in when its panel opens.
 */
public class MelodyColorNumberPicker extends NumberPicker {

    /** Told to refresh what it shows. */
    public interface OnRefreshListener {
        void refresh();
    }

    /** Listens to the wheel's value (no caller calls a member of it). */
    public interface OnValueChangeListener {
    }

    public MelodyColorNumberPicker(Context context) {
        super(context);
    }

    public MelodyColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
