/*
 * An animator listener bound to one COUINotificationSnackBar, given at construction. Only the end
 * callback acts: it calls c() on that snack bar.
 */
package ui.snackbar;

import android.animation.Animator;

import com.garberex.appcompat.snackbar.COUINotificationSnackBar;

public final class NotificationSnackBarListener implements Animator.AnimatorListener {
    public final COUINotificationSnackBar snackBar;

    public NotificationSnackBarListener(COUINotificationSnackBar notificationSnackBar) {
        this.snackBar = notificationSnackBar;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Animator also calls onAnimationEnd after a cancel, so c() runs whether the animation
        // finished or was cancelled.
        this.snackBar.c();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
