// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose track swells while dragged (by at most the deformed width and height) and
 * that can be moved past its ends by at most the moving distance.
 */
public class COUISeekBar extends SeekBar {
    /** Told when a drag starts (a), the progress changes, and a drag ends (d). */
    public interface OnSeekBarChangeListener {
        void a(COUISeekBar seekBar);

        void onProgressChanged(COUISeekBar seekBar, int progress, boolean fromUser);

        void d(COUISeekBar seekBar);
    }

    private OnSeekBarChangeListener listener;
    private int maxMovingDistance;
    private float maxWidthDeformed;
    private float maxHeightDeformed;
    private float currentWidthDeformed;
    private float currentHeightDeformed;

    public COUISeekBar(Context context) {
        this(context, null);
    }

    public COUISeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle, 0);
    }

    public COUISeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(COUISeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.a(COUISeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.d(COUISeekBar.this);
                }
            }
        });
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxMovingDistance(int distance) {
        maxMovingDistance = distance;
    }

    public int getMaxMovingDistance() {
        return maxMovingDistance;
    }

    public void setMaxWidthDeformed(float deformed) {
        maxWidthDeformed = deformed;
    }

    public void setMaxHeightDeformed(float deformed) {
        maxHeightDeformed = deformed;
    }

    public float getCurrentWidthDeformed() {
        return currentWidthDeformed;
    }

    public float getCurrentHeightDeformed() {
        return currentHeightDeformed;
    }

    /** One step of the shrink animation: the track's swelling follows the animated share (0..1). */
    public static void a(COUISeekBar seekBar, ValueAnimator animation) {
        float share = (Float) animation.getAnimatedValue();
        seekBar.currentWidthDeformed = seekBar.maxWidthDeformed * share;
        seekBar.currentHeightDeformed = seekBar.maxHeightDeformed * share;
        seekBar.invalidate();
    }

    /** One step of the swell animation when a drag starts. */
    public static void b(COUISeekBar seekBar, ValueAnimator animation) {
        a(seekBar, animation);
    }
}
