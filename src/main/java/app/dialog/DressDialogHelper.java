package app.dialog;

/**
 * Callbacks of the dress dialogs.
 */
public final class DressDialogHelper {
    private DressDialogHelper() {
    }

    /**
     * Told when the user confirms the dialog.
     */
    public interface Callback {
        void onConfirm();
    }
}
