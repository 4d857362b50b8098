/*
 * Builds a dialog the first time it is shown and reuses it on later calls. The dialog holds an
 * animation view and a message view. show() creates the builder and dialog once, with a default
 * theme when none was set, and wires show and dismiss listeners that play and pause the animation.
 * On every call it then shows the dialog, applies blur, looks up both views from the window and
 * fills in the message. Both listeners read animationView, which show() assigns only after calling
 * alertDialog.show().
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oplus.anim.EffectiveAnimationView;

import app.text2.TextSizeUtil;
import ui.shadow.DialogAnimationMode;

public final class AnimatedDialogHelper {
    public AlertDialog alertDialog;
    public EffectiveAnimationView animationView;
    /**
     * Passed to the blur helper's animation mode when the builder is created; it is false unless
     * changed before the first show().
     */
    public boolean cancelable;
    public final Context context;
    public AlertDialogBuilder dialog;
    public final String message;
    public TextView messageView;
    /**
     * A value of 0 means no theme was chosen, and show() replaces it with a default theme before
     * building.
     */
    public int theme;

    public AnimatedDialogHelper(Context context, String str) {
        this.theme = 0;
        this.cancelable = false;
        this.context = context;
        this.message = str;
        context.getResources().getDimensionPixelSize(2131166415);
    }

    public final AlertDialog show() {
        // The builder, dialog and listeners are created only on the first call; later calls show
        // the same AlertDialog again.
        if (this.dialog == null) {
            if (this.theme == 0) {
                this.theme = 2131951973;
            }
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.context, this.theme);
            this.dialog = alertDialogBuilder;
            alertDialogBuilder.blurHelper.setAnimationMode(this.cancelable, DialogAnimationMode.MID_END);
            // The animation and the message that show() looks up.
            alertDialogBuilder.setView(com.oplus.melody.R.layout.melody_ui_dialog_animated);
            AlertDialog create = this.dialog.create();
            this.alertDialog = create;
            create.setOnShowListener(new ShowAnimationListener(this));
            this.alertDialog.setOnDismissListener(new DismissAnimationListener(this));
        }
        AlertDialog alertDialog = this.alertDialog;
        alertDialog.show();
        this.dialog.applyBlur();
        View decorView = alertDialog.getWindow().getDecorView();
        // The views are looked up again on every call, from the decor view of the dialog that is
        // now showing.
        this.animationView = (EffectiveAnimationView) decorView.findViewById(2131297437);
        TextView textView = (TextView) decorView.findViewById(2131297443);
        this.messageView = textView;
        String str = this.message;
        // A null message leaves the text view as the layout defines it and skips the text-size
        // scaling.
        if (str != null) {
            textView.setText(str);
            TextSizeUtil.applyScaledTextSize(this.messageView, 4);
        }
        return alertDialog;
    }
}
