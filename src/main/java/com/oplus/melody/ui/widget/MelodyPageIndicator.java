package com.oplus.melody.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The dots under a pager: one per page, the current one filled. While the pages scroll, the
 * filled dot moves with the offset.
 */
public class MelodyPageIndicator extends View {
    /** The current page, in x. */
    public final Point position = new Point();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mDotsCount;
    private float mOffset;

    public MelodyPageIndicator(Context context) {
        this(context, null);
    }

    public MelodyPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
        mGap = mRadius * 3;
    }

    public void setDotsCount(int count) {
        mDotsCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    /** The pages scrolled: page is the left one, offset (0 to 1) how far the next one came in. */
    public void onPageScrolled(float offset, int page) {
        position.x = page;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mDotsCount * 2 * mRadius + Math.max(0, mDotsCount - 1) * (mGap - 2 * mRadius));
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float left = (getWidth() - (mDotsCount - 1) * mGap) / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFF8A8A8A);
        for (int i = 0; i < mDotsCount; i++) {
            canvas.drawCircle(left + i * mGap, cy, mRadius, mPaint);
        }
        if (mDotsCount > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF2A7DFF);
            canvas.drawCircle(left + (position.x + mOffset) * mGap, cy, mRadius, mPaint);
        }
    }
}
