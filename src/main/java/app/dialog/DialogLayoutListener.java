/*
 * Runs once, on the first global layout of a dialog window, to place the dialog panel. For a
 * max-height panel it also re-hosts the panel with a shadow. It places the anchor view at the
 * stored point, or at the origin. For a COUIAlertDialogMaxLinearLayout panel it wraps the panel in
 * a screen-width container and restores a saved window position on large screens. It then turns
 * off clipping and applies elevation, shadow colour and background. Finally it attaches a
 * WindowPositionListener, which finishes positioning on the panel's next layout change.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garberex.appcompat.dialog.widget.COUIAlertDialogMaxLinearLayout;

import fragment.callbacks.PermissionChecker;
import ui.shadow.DialogGeometry;
import ui.shadow.ShadowUtils;

public final class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DialogPosition holder;
    public final Window window;

    public DialogLayoutListener(Window window, DialogPosition dialogPosition) {
        this.window = window;
        this.holder = dialogPosition;
    }

    @Override
    public final void onGlobalLayout() {
        Window window = this.window;
        // The listener is removed first so the work runs once, even though later layout passes
        // would fire it again.
        window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        DialogPosition dialogPosition = this.holder;
        Window window2 = dialogPosition.window;
        View findViewById = window2.findViewById(2131297374);
        // Without the panel, nothing is placed and no position listener is attached.
        if (findViewById == null) {
            return;
        }
        Point position = dialogPosition.position;
        View view2 = dialogPosition.anchorView;
        if (position == null) {
            DialogGeometry.placeAt(view2, 0, 0);
        } else {
            DialogGeometry.placeAt(view2, position.x, position.y);
        }
        View dialogInner = window2.findViewById(2131297374);
        if (dialogInner instanceof COUIAlertDialogMaxLinearLayout) {
            int measure;
            Resources resources = window2.getDecorView().getResources();
            if (resources != null) {
                // This offset becomes the shadow size passed to applyElevation; it falls back to 0
                // when the resources are missing.
                measure = resources.getDimensionPixelOffset(2131168005);
            } else {
                measure = 0;
            }
            // Wrap the dialog panel in a screen-sized container so its shadow can draw outside it.
            LinearLayout container = new LinearLayout(window2.getContext());
            Context context = window2.getContext();
            Resources resources2 = window2.getContext().getResources();
            Configuration configuration = resources2.getConfiguration();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Converts the screen width from dp to pixels, for example 400 dp at density 2.75
            // gives 1100 px; the height comes from the shared DialogGeometry bounds.
            int screenWidth = Math.round(configuration.screenWidthDp * displayMetrics.density);
            container.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, DialogGeometry.bounds.height()));
            if (DialogGeometry.isLargeScreen(window2.getContext())) {
                int[] savedPosition = DialogGeometry.savedPosition;
                // A saved x of 0 or less leaves the window where it is; otherwise the window is
                // pinned at the saved x and y.
                if (savedPosition[0] > 0) {
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(window2.getAttributes());
                    layoutParams.gravity = 8388659;
                    layoutParams.x = savedPosition[0];
                    layoutParams.y = savedPosition[1];
                    window2.setAttributes(layoutParams);
                }
            }
            // Clipping is turned off on both the container and the panel so the elevation shadow
            // is not cut off at their bounds.
            container.forceHasOverlappingRendering(false);
            container.setClipToOutline(false);
            container.setClipChildren(false);
            dialogInner.setClipToOutline(false);
            ((COUIAlertDialogMaxLinearLayout) dialogInner).setClipChildren(false);
            // The panel must leave its parent before the container can adopt it; the container
            // takes the panel's place in the old parent.
            ViewGroup parent = (ViewGroup) dialogInner.getParent();
            parent.removeView(dialogInner);
            parent.addView(container);
            container.addView(dialogInner);
            int color = PermissionChecker.ColorResolver.resolve(window2.getContext(), 2131101575);
            ShadowUtils.applyElevation(dialogInner, 3, measure, dialogInner.getResources().getDimensionPixelOffset(2131168002), color);
            Context context2 = window2.getDecorView().getContext();
            Drawable drawable;
            // Without a decor-view context the background is set to null.
            if (context2 != null) {
                drawable = context2.getDrawable(2131231490);
            } else {
                drawable = null;
            }
            dialogInner.setBackground(drawable);
            dialogInner.requestLayout();
        }
        WindowPositionListener windowPositionListener = new WindowPositionListener(dialogPosition, findViewById);
        findViewById.addOnLayoutChangeListener(windowPositionListener);
    }
}
