package app.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import ui.shadow.DialogAnimationMode;

/**
 * An alert dialog builder whose dialog blurs what lies behind it once shown.
 */
public class AlertDialogBuilder extends BaseAlertDialogBuilder {
    public final BlurHelper blurHelper = new BlurHelper();
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog create() {
        this.dialog = super.create();
        return this.dialog;
    }

    /**
     * Blurs behind the dialog that create() made; does nothing before that.
     */
    public void applyBlur() {
        if (this.dialog != null && this.dialog.getWindow() != null) {
            startBlur(this, this.dialog.getWindow().getDecorView());
        }
    }

    public static void startBlur(AlertDialogBuilder builder, View decorView) {
        AlertDialog dialog = builder.dialog;
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null || Build.VERSION.SDK_INT < 31) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        window.getAttributes().setBlurBehindRadius(builder.blurHelper.radius);
        window.setAttributes(window.getAttributes());
    }

    /**
     * How the blur comes in: whether the dialog may be cancelled meanwhile, and its animation.
     */
    public static final class BlurHelper {
        public boolean cancelable;
        public DialogAnimationMode mode;
        public int radius = 32;

        public void setAnimationMode(boolean cancelable, DialogAnimationMode mode) {
            this.cancelable = cancelable;
            this.mode = mode;
        }
    }
}
