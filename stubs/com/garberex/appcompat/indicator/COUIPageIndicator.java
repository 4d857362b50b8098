// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A row of dots, one a page, the current one filled. */
public class COUIPageIndicator extends View {
    /** Told the position of a dot that was tapped. */
    public interface OnDotClickListener {
        void e(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotsCount;
    private int currentPosition;
    private OnDotClickListener onDotClickListener;

    public COUIPageIndicator(Context context) {
        this(context, null);
    }

    public COUIPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDotsCount(int count) {
        dotsCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public int getDotsCount() {
        return dotsCount;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Follows a pager's scroll: the filled dot moves to the page that covers most of the view. */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setCurrentPosition(positionOffset > 0.5f ? position + 1 : position);
    }

    public void setOnDotClickListener(OnDotClickListener listener) {
        onDotClickListener = listener;
    }

    private float dotSize() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dotSize();
        setMeasuredDimension(resolveSize(size * Math.max(1, dotsCount * 2 - 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = dotSize();
        for (int i = 0; i < dotsCount; i++) {
            paint.setColor(i == currentPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(size / 2 + i * size * 2, getHeight() / 2f, size / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dotsCount > 0 && onDotClickListener != null) {
            int position = (int) (event.getX() / (dotSize() * 2));
            onDotClickListener.e(Math.min(dotsCount - 1, Math.max(0, position)));
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
