package app.tasks;

/**
 * Told when the app-update reminder closes: true when the user chose to update, false when the
 * reminder was declined or not shown.
 */
public interface DismissCallback {
    void onDismiss(boolean confirmed);
}
