/*
 * Window insets listener that sets a view's bottom margin to the bottom inset of the requested
 * inset types and reapplies the margin params. It returns CONSUMED, so the insets are not passed
 * on to child views.
 */
package app.earphone;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.view.View;
import android.view.ViewGroup;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final ViewGroup.MarginLayoutParams layoutParams;
    public final ViewGroup targetView;

    public InsetsListener(ViewGroup.MarginLayoutParams marginLayoutParams, ViewGroup view) {
        this.layoutParams = marginLayoutParams;
        this.targetView = view;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        this.layoutParams.bottomMargin = insets.getInsets(7).bottom;
        this.targetView.setLayoutParams(this.layoutParams);
        return WindowInsetsCompat.CONSUMED;
    }
}
