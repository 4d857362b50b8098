// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.searchview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A search box hint that cycles through several hints, fading each one in. */
public class COUIHintAnimationLayout extends FrameLayout {
    /** The hints, in the order shown. */
    public final List<String> a = new ArrayList<>();
    /** The index of the hint shown. */
    public int b;
    /** Whether the hints go on cycling. */
    public boolean v;
    /** Fades the hint in. */
    public final ObjectAnimator o;
    private final TextView hintView;

    public COUIHintAnimationLayout(Context context) {
        this(context, null);
    }

    public COUIHintAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintView = new TextView(context);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        o = ObjectAnimator.ofFloat(hintView, View.ALPHA, 0f, 1f);
        o.setDuration(300);
    }

    public void setHintList(List<String> hints) {
        a.clear();
        if (hints != null) {
            a.addAll(hints);
        }
        b = 0;
        if (!a.isEmpty()) {
            hintView.setText(a.get(0));
        }
    }

    public void setCycling(boolean cycling) {
        v = cycling;
    }

    public CharSequence getHint() {
        return hintView.getText();
    }

    /** Shows the given hint, fading it in. */
    public static void b(COUIHintAnimationLayout layout, String hint) {
        layout.hintView.setText(hint);
        layout.o.start();
    }
}
