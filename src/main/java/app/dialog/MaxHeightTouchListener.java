package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.garberex.appcompat.statement.COUIMaxHeightScrollView;

/**
 * Reports a touch as consumed only while the scroll view is shorter than its max height. For
 * example, at 300 px tall with a max of 500 the touch is consumed, and at 500 it is passed on.
 */
public final class MaxHeightTouchListener implements View.OnTouchListener {
    public final COUIMaxHeightScrollView scrollView;

    public MaxHeightTouchListener(COUIMaxHeightScrollView cOUIMaxHeightScrollView) {
        this.scrollView = cOUIMaxHeightScrollView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.scrollView.getHeight() < this.scrollView.getMaxHeight();
    }
}
