/*
 * Ends a snack bar's animation by hiding its view n and removing r from the group m, each only
 * when non-null. It runs the same way whether the DynamicAnimation finished or was cancelled.
 */
package ui.snackbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.dynamicanimation.animation.DynamicAnimation;

import com.garberex.appcompat.snackbar.COUISnackBar;

public final class SnackBarDismissListener implements DynamicAnimation.OnAnimationEndListener {
    public final COUISnackBar snackBar;

    public SnackBarDismissListener(COUISnackBar snackBar) {
        this.snackBar = snackBar;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation snackBarHost, boolean canceled, float value, float velocity) {
        View view = this.snackBar.n;
        if (view != null) {
            // 8 is View.GONE, so the view is hidden and stops taking layout space.
            view.setVisibility(8);
        }
        ViewGroup viewGroup = this.snackBar.m;
        if (viewGroup != null) {
            viewGroup.removeView(this.snackBar.r);
        }
    }
}
