/*
 * Each setter forwards to the AppCompat setter of the same kind and returns this as a
 * BaseAlertDialogBuilder, so a chain of calls can keep using these names before create().
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog builder: AppCompat's, with the names that the screens call it by
 * (setTitleRes, setPositiveButtonRes...).
 */
public class BaseAlertDialogBuilder extends AlertDialog.Builder {
    public BaseAlertDialogBuilder(Context context) {
        super(context);
    }

    public BaseAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseAlertDialogBuilder setTitleRes(int titleId) {
        setTitle(titleId);
        return this;
    }

    /**
     * Same as setTitleRes: the int is a string resource id passed to setTitle.
     */
    public BaseAlertDialogBuilder setTitleText(int titleId) {
        setTitle(titleId);
        return this;
    }

    /**
     * The text overload takes the title as given, with no resource lookup.
     */
    public BaseAlertDialogBuilder setTitleText(CharSequence title) {
        setTitle(title);
        return this;
    }

    public BaseAlertDialogBuilder setMessageRes(int messageId) {
        setMessage(messageId);
        return this;
    }

    public BaseAlertDialogBuilder setMessageText(CharSequence message) {
        setMessage(message);
        return this;
    }

    public BaseAlertDialogBuilder setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    /**
     * Same as setPositiveButtonRes; both names set the positive button.
     */
    public BaseAlertDialogBuilder setPositiveAction(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    /**
     * The negative button's text is also a string resource id.
     */
    public BaseAlertDialogBuilder setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }
}
