// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/** A frame with round corners, clipped to a rectangle that its pop-up animation shrinks. */
public class RoundFrameLayout extends FrameLayout {
    /** The clip rectangle while animating; empty for the whole view. */
    public final Rect b = new Rect();
    /** The share of the view shown while animating, 1 when whole. */
    public float n = 1.0f;
    private float radius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 16 * context.getResources().getDisplayMetrics().density;
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (b.isEmpty()) {
                    outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() * n), radius);
                } else {
                    outline.setRoundRect(b, radius);
                }
            }
        });
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
