/*
 * Wraps one padded TextView in a PopupWindow that sizes itself to its text; callers set the text,
 * then call show with the anchor.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small tip bubble with one text, shown under the view that was tapped; a tap outside closes it. */
public class CommonPopupWindow extends PopupWindow {
    private final TextView mTextView;

    public CommonPopupWindow(Context context) {
        super(context);
        mTextView = new TextView(context);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        setContentView(mTextView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set along with outside-touchable and focusable, so a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void show(View anchor) {
        // Skips the call when the popup is already showing or the anchor is null or not attached,
        // because a detached anchor has no window to show under.
        if (!isShowing() && anchor != null && anchor.isAttachedToWindow()) {
            showAsDropDown(anchor);
        }
    }
}
