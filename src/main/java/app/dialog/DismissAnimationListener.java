package app.dialog;

import android.content.DialogInterface;

/**
 * Pauses the helper's animation when the dialog is dismissed. It relies on
 * AnimatedDialogHelper.show() having already assigned animationView.
 */
public final class DismissAnimationListener implements DialogInterface.OnDismissListener {
    public final AnimatedDialogHelper helper;

    public DismissAnimationListener(AnimatedDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AnimatedDialogHelper animatedDialogHelper = this.helper;
        animatedDialogHelper.animationView.pauseAnimation();
        animatedDialogHelper.getClass();
    }
}
