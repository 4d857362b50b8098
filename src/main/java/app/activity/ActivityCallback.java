package app.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dismiss listener of a panel that an activity hosts. Kind 1: the fit detection panel was
 * dismissed, so its host activity finishes.
 */
public final class ActivityCallback implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final int kind;

    public ActivityCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.kind == 1) {
            this.activity.finish();
        }
    }
}
