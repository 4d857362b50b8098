/*
 * Extends the AppCompat alert dialog builder with two setters that forward to setNegativeButton
 * and setTitle and return this builder.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert dialog builder with the names the captcha dialog uses.
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }

    /**
     * Returning DialogBuilder rather than the base builder keeps setDialogTitle reachable in a
     * call chain.
     */
    public DialogBuilder setNegativeAction(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public DialogBuilder setDialogTitle(int titleId) {
        setTitle(titleId);
        return this;
    }
}
