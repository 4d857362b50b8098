/*
 * Ties blur to a view's window attachment. On attach it registers the builder's component
 * callbacks and starts blur, logging any exception instead of throwing it. On detach it
 * unregisters those callbacks if they are present, releases the blur helper and removes itself, so
 * it handles a single attach and detach.
 */
package app.dialog;

import android.content.ComponentCallbacks;
import android.util.Log;
import android.view.View;

public final class BlurAttachListener implements View.OnAttachStateChangeListener {
    public final AlertDialogBuilder dialog;

    public BlurAttachListener(AlertDialogBuilder alertDialogBuilder) {
        this.dialog = alertDialogBuilder;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        AlertDialogBuilder dialog = this.dialog;
        dialog.getContext().registerComponentCallbacks(dialog.blurCallbacks);
        try {
            AlertDialogBuilder.startBlur(dialog, v);
        } catch (Exception e) {
            Log.e("COUIAlertDialogBuilder", "operateBlur error message:" + e.getMessage());
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        AlertDialogBuilder dialog = this.dialog;
        ComponentCallbacks callbacks = dialog.blurCallbacks;
        if (callbacks != null) {
            dialog.getContext().unregisterComponentCallbacks(callbacks);
        }
        dialog.blurHelper.release();
        v.removeOnAttachStateChangeListener(this);
    }
}
