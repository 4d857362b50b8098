package com.heytap.headset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchCompatView extends SwitchCompat {

    public SwitchCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchCompatView(Context context, AttributeSet attrs) {
        // Uses the switchStyle theme attribute as the default style for this constructor.
        super(context, attrs, androidx.appcompat.R.attr.switchStyle);
    }

    public SwitchCompatView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    // The switch is never toggled by the user; its state is only set through setChecked
    @Override
    public void toggle() {
    }

    // Dragging the thumb is ignored
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and up events still reach SwitchCompat, so a tap still runs its click path, but the
        // resulting toggle call does nothing.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
