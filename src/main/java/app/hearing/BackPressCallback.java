/*
 * Handles back presses in three modes fixed by the constructor, with target holding the object
 * each mode acts on. Mode 0 passes null to a consumer. Mode 1 takes the hearing list fragment out
 * of edit mode and starts disabled. Mode 2 serves a detail fragment's rename dialog and starts
 * enabled.
 */
package app.hearing;

import androidx.activity.OnBackPressedCallback;

import app.detail4.DetailMainFragment;

import java.util.function.Consumer;

public final class BackPressCallback extends OnBackPressedCallback {
    public final int mode;
    public final Object target;

    public BackPressCallback(final boolean enabled, final Consumer consumer) {
        super(enabled);
        this.mode = 0;
        this.target = consumer;
    }

    public BackPressCallback(final HearingEnhancementListFragment hearingEnhancementListFragment) {
        super(false);
        this.mode = 1;
        this.target = hearingEnhancementListFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.mode) {
            case 0:
                ((Consumer<Object>) this.target).accept(null);
                break;
            case 1:
                ((HearingEnhancementListFragment) this.target).resetToolbar(false);
                ((HearingEnhancementListFragment) this.target).toggleEditMode();
                break;
            default:
                // While a rename is running the press only makes the dialog cancelable; otherwise
                // this callback disables itself and then passes the press to the dialog's own
                // dispatcher.
                if (((DetailMainFragment) this.target).renameInProgress) {
                    ((DetailMainFragment) this.target).renameDialog.setCancelable(true);
                    break;
                } else {
                    this.setEnabled(false);
                    ((DetailMainFragment) this.target).renameDialog.getOnBackPressedDispatcher().onBackPressed();
                    break;
                }
        }
    }

    public BackPressCallback(final DetailMainFragment detailMainFragment) {
        super(true);
        this.mode = 2;
        this.target = detailMainFragment;
    }
}
