// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.reddot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A red dot, or a red pill with a number or text in it. Point modes: 0 none, 1 a plain dot, 2 a
 * number, 3 a text.
 */
public class COUIHintRedDot extends View {
    public static final int MODE_NONE = 0;
    public static final int MODE_DOT = 1;
    public static final int MODE_NUMBER = 2;
    public static final int MODE_TEXT = 3;

    /** The alpha the dot is drawn with (0..255); animated when the dot appears or goes. */
    public int q = 255;
    /** The width added while the pill's size is animated. */
    public int t;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pointMode = MODE_NONE;
    private int pointNumber;
    private String pointText = "";

    public COUIHintRedDot(Context context) {
        this(context, null);
    }

    public COUIHintRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getPointMode() {
        return pointMode;
    }

    public void setPointMode(int mode) {
        pointMode = mode;
        requestLayout();
        invalidate();
    }

    public int getPointNumber() {
        return pointNumber;
    }

    public void setPointNumber(int number) {
        pointNumber = number;
        requestLayout();
        invalidate();
    }

    public String getPointText() {
        return pointText;
    }

    public void setPointText(String text) {
        pointText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    private String label() {
        if (pointMode == MODE_NUMBER) {
            return pointNumber >= 1000 ? "999+" : String.valueOf(pointNumber);
        }
        return pointMode == MODE_TEXT ? pointText : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        if (pointMode == MODE_NONE) {
            setMeasuredDimension(0, 0);
            return;
        }
        if (pointMode == MODE_DOT) {
            int size = (int) (6 * density);
            setMeasuredDimension(size, size);
            return;
        }
        int height = (int) (16 * density);
        int width = Math.max(height, (int) (textPaint.measureText(label()) + 8 * density)) + t;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointMode == MODE_NONE) {
            return;
        }
        paint.setAlpha(q);
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        String label = label();
        if (!label.isEmpty()) {
            textPaint.setAlpha(q);
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(label, getWidth() / 2f, y, textPaint);
        }
    }
}
