/*
 * Text view that reports itself as focused whatever its real focus, so TextView behaviour that
 * checks isFocused, such as marquee scrolling, runs as if focused.
 */
package com.heytap.headset.view;

import android.content.Context;
import android.util.AttributeSet;

public class FocusTextView extends HeyTextView {
    public FocusTextView(Context context) {
        super(context);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
