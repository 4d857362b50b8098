package app.recycler;

import android.content.Context;

import app.dialog.BaseAlertDialogBuilder;

/** The alert dialog builder that the screens make. */
public class AlertDialogBuilder extends BaseAlertDialogBuilder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
