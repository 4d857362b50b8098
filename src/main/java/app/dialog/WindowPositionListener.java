package app.dialog;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.WeakHashMap;

import app.view.EarphoneCapabilities;
import app.view.SingletonImmutableSet;
import ui.shadow.DialogGeometry;

/**
 * Finishes positioning a dialog on the first layout change of the view it is attached to, then
 * removes itself and makes the decor view visible. With an anchor view, or with no fixed point, it
 * computes a position from DialogGeometry and shifts it by the shared bounds top and any offset.
 * It then writes that position into the panel's margins, mirroring the start margin for
 * right-to-left layouts. With a fixed point and no anchor, it moves the whole window to that point
 * instead.
 */
public final class WindowPositionListener implements View.OnLayoutChangeListener {
    public final View contentView;
    public final DialogPosition holder;

    public WindowPositionListener(DialogPosition dialogPosition, View view) {
        this.holder = dialogPosition;
        this.contentView = view;
    }

    @Override
    public final void onLayoutChange(View v, int left2, int top2, int right2, int bottom2, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        DialogPosition dialogPosition = this.holder;
        Window window = dialogPosition.window;
        Point point = dialogPosition.position;
        Point point2 = dialogPosition.offset;
        View view = dialogPosition.anchorView;
        // The window is moved directly only when there is no anchor and a point is set; every
        // other case uses margins.
        if (view != null || point == null) {
            if (view == null) {
                // Without an anchor, the decor view supplies the context and layout direction.
                view = window.getDecorView();
            }
            int measure;
            Point measure2;
            Resources resources = window.getDecorView().getResources();
            if (resources != null) {
                // This gap is added both to the measured panel height and to the top margin; it is
                // 0 when the resources are missing.
                measure = resources.getDimensionPixelOffset(2131165374);
            } else {
                measure = 0;
            }
            View findViewById = window.findViewById(2131297374);
            if (point == null) {
                measure2 = DialogGeometry.measure(view.getContext(), findViewById.getMeasuredWidth(), findViewById.getMeasuredHeight() + measure);
                // Only when no point is set, a position above minTop is pushed down by 8 dp, for
                // example 22 px at density 2.75.
                if (measure2.y < DialogGeometry.minTop()) {
                    measure2.y += Math.round(TypedValue.applyDimension(1, 8.0f, view.getContext().getResources().getDisplayMetrics()));
                }
            } else {
                measure2 = DialogGeometry.measure(view.getContext(), findViewById.getMeasuredWidth(), findViewById.getMeasuredHeight() + measure);
            }
            measure2.y -= DialogGeometry.bounds.top;
            if (point2 != null) {
                measure2.x += point2.x;
                measure2.y += point2.y;
            }
            if (findViewById instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams.topMargin = measure2.y + measure;
                Rect rect = new Rect();
                // The visible frame is read only when no position is saved; otherwise rect stays
                // empty and its left edge counts as 0.
                if (DialogGeometry.savedPosition[0] == 0) {
                    view.getWindowVisibleDisplayFrame(rect);
                }
                WeakHashMap<View, SingletonImmutableSet> weakHashMap = EarphoneCapabilities.sViewStates;
                if (view.getLayoutDirection() == 1) {
                    // In right-to-left layouts the start margin is measured from the right edge.
                    // For example, bounds width 1080, x 100, panel width 600 and frame left 0 give
                    // a margin of 380.
                    layoutParams.setMarginStart((DialogGeometry.bounds.width() - measure2.x) - findViewById.getMeasuredWidth() + rect.left);
                } else {
                    layoutParams.setMarginStart(measure2.x - rect.left);
                }
                findViewById.setLayoutParams(layoutParams);
            }
        } else {
            int x = point.x;
            int y = point.y;
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.x = x;
            attributes.y = y;
            window.setAttributes(attributes);
        }
        // Removed so positioning happens once; the decor view is then made visible.
        this.contentView.removeOnLayoutChangeListener(this);
        window.getDecorView().setVisibility(0);
    }
}
