package com.oplus.melody.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.garberex.appcompat.seekbar.COUISectionSeekBar;

/**
 * The bass engine slider: a section seek bar that also draws a mark at the position the earphone
 * last reported (markProgress, counted from 0 like the bar; minValue is the raw value at 0).
 */
public class MelodyMarkSeekBar extends COUISectionSeekBar {
    public int minValue;
    public int markProgress = -1;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MelodyMarkSeekBar(Context context) {
        this(context, null);
    }

    public MelodyMarkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(0xFF2D7FF9);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // No mark before the earphone has reported a value, or while the range is empty.
        if (markProgress < 0 || max <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + width * Math.min(markProgress, max) / (float) max;
        float radius = 3 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(x, getHeight() / 2f, radius, markPaint);
    }
}
