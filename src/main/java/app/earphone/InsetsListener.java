package app.earphone;

import viewcompat.OnInsetsAppliedListener;
import viewcompat.WindowInsetsHolder;

import android.view.View;
import android.view.ViewGroup;

public final class InsetsListener implements OnInsetsAppliedListener {
    public final ViewGroup.MarginLayoutParams layoutParams;
    public final ViewGroup targetView;

    public InsetsListener(ViewGroup.MarginLayoutParams marginLayoutParams, ViewGroup view) {
        this.layoutParams = marginLayoutParams;
        this.targetView = view;
    }

    @Override
    public final WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets) {
        // On each insets pass, the bottom margin takes the bottom of insets type mask 7. The
        // insets are then consumed, so children receive none.
        this.layoutParams.bottomMargin = insets.impl.getInsets(7).bottom;
        this.targetView.setLayoutParams(this.layoutParams);
        return WindowInsetsHolder.CONSUMED;
    }
}
