/*
 * A touch listener that treats a press on a TextView as a hit only when the touched character
 * offset falls strictly inside the range from the start offset to the start plus the end value. A
 * hit is reported to the callback and shown as the pressed state.
 */
package app.hearing;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class RangeTouchListener implements View.OnTouchListener {
    public final int mEnd;
    public final ValueCallback mListener;
    public final int mStart;
    public final TextView mTextView;

    public RangeTouchListener(TextView textView, int start, int end,
            ValueCallback textViewListener) {
        this.mTextView = textView;
        this.mStart = start;
        this.mEnd = end;
        this.mListener = textViewListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean outside;
        int actionMasked = motionEvent.getActionMasked();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        TextView textView = this.mTextView;
        int offsetForPosition = textView.getOffsetForPosition(x, y);
        int start = this.mStart;
        // Both ends are excluded. With start 5 and end 4, offsets 6 to 8 count, while offsets 5
        // and 9 do not.
        if (offsetForPosition <= start || offsetForPosition >= this.mEnd + start) {
            outside = true;
        } else {
            outside = false;
        }
        // A DOWN outside the range is consumed, so the view shows no press. A DOWN inside the
        // range returns false, so normal handling continues.
        if (actionMasked == 0) {
            if (outside) {
                return true;
            }
            ValueCallback textViewListener = this.mListener;
            if (textViewListener != null) {
                textViewListener.onResult(textView);
            }
            textView.setPressed(true);
            textView.invalidate();
            return false;
        } else if (actionMasked != 1 && actionMasked != 3) {
            return false;
        } else {
            textView.setPressed(false);
            textView.postInvalidateDelayed(70L);
            return false;
        }
    }
}
