package app.dialog;

import android.content.DialogInterface;

/**
 * Starts the helper's animation when the dialog is shown, after setting a repeat count of -1. It
 * reads animationView, which AnimatedDialogHelper.show() assigns after showing the dialog.
 */
public final class ShowAnimationListener implements DialogInterface.OnShowListener {
    public final AnimatedDialogHelper helper;

    public ShowAnimationListener(AnimatedDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AnimatedDialogHelper animatedDialogHelper = this.helper;
        animatedDialogHelper.animationView.setRepeatCount(-1);
        animatedDialogHelper.animationView.playAnimation();
        animatedDialogHelper.getClass();
    }
}
