// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A button-like bar that fills with the progress of a download or install and shows a text. */
public class COUIInstallLoadProgress extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text;
    private int touchModeWidth;
    private int touchModeHeight;

    public COUIInstallLoadProgress(Context context) {
        this(context, null);
    }

    public COUIInstallLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
        setContentDescription(text);
        invalidate();
    }

    /** Sets the progress, animated or not. */
    public void a(int progress, boolean animate) {
        setProgress(progress, animate);
    }

    /** The size of the area that takes touches. */
    public void setTouchModeWidth(int width) {
        touchModeWidth = width;
    }

    public void setTouchModeHeight(int height) {
        touchModeHeight = height;
    }

    public int getTouchModeWidth() {
        return touchModeWidth;
    }

    public int getTouchModeHeight() {
        return touchModeHeight;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, textPaint);
        }
    }
}
