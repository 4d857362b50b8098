package com.oplus.melody.ui.component.hearingenhance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The web behind the hearing result's radar chart: one spoke per frequency from the centre and
 * rings joining the spokes at a quarter, a half, three quarters and the full radius.
 */
public class WebAreaView extends View {
    private static final int RINGS = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mAxisCount = 6;

    public WebAreaView(Context context) {
        this(context, null);
    }

    public WebAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
    }

    public void setWebLineWidth(float width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** The number of spokes, one per frequency (at least 3). */
    public void setXAxisCount(int count) {
        mAxisCount = Math.max(3, count);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        double step = 2 * Math.PI / mAxisCount;
        for (int ring = 1; ring <= RINGS; ring++) {
            float r = radius * ring / RINGS;
            mPath.reset();
            for (int i = 0; i < mAxisCount; i++) {
                // The first spoke points up; the others follow clockwise.
                float x = cx + (float) (r * Math.sin(i * step));
                float y = cy - (float) (r * Math.cos(i * step));
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
        for (int i = 0; i < mAxisCount; i++) {
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.sin(i * step)), cy - (float) (radius * Math.cos(i * step)), mPaint);
        }
    }
}
