// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.panel;

import android.animation.ValueAnimator;
import android.view.View;

/** Shrinks a pressed panel a little and lets it grow back on release. */
public class COUIPanelPressHelper {
    private float currentScale = 1.0f;

    public float getCurrentScale() {
        return currentScale;
    }

    /** One step of the press animation: scales the view to the animated value. */
    public static void b(COUIPanelPressHelper helper, View view, ValueAnimator animation) {
        helper.currentScale = (Float) animation.getAnimatedValue();
        view.setScaleX(helper.currentScale);
        view.setScaleY(helper.currentScale);
    }
}
