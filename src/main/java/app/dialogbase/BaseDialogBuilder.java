package app.dialogbase;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog builder: AppCompat's builder with the app's dialog theme.
 */
public class BaseDialogBuilder extends AlertDialog.Builder {

    public BaseDialogBuilder(Context context) {
        super(context);
    }

    public BaseDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
