// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A minus and a plus button around a value that they change by one unit. */
public class COUIStepperView extends LinearLayout {
    /** The haptic feedback constant of a step. */
    public static final int o = 308;
    private int unit = 1;

    public COUIStepperView(Context context) {
        super(context);
    }

    public COUIStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
