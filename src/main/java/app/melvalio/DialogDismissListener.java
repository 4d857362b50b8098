/*
 * Dismiss handler where kind decides what target is and what cleanup follows. The branches reset
 * MelvaLioFragment dialog flags, finish an activity, clear EarScanFragment dialog references, exit
 * through LowStorageHelper, notify a multi-select dialog, or set a dialog state on the
 * DetailMainFragment view model.
 */
package app.melvalio;

import android.content.Context;
import android.content.DialogInterface;

import com.oplus.melody.ui.component.fitdetection.FitDetectionActivity;

import app.detail4.DetailMainActivity;
import app.detail4.DetailMainFragment;

import app.hearing.EarScanFragment;

import app.multiselect.MultiSelectDialogBase;

import app.melody.LowStorageHelper;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                MelvaLioFragment melvaLioFragment = (MelvaLioFragment) this.target;
                melvaLioFragment.melvaLioDialogShowing = false;
                // Both dialogs share adjustEqInfo, so it is cleared only when the adjust dialog is
                // not also showing.
                if (!melvaLioFragment.adjustDialogShowing) {
                    melvaLioFragment.adjustEqInfo = null;
                    return;
                }
                return;
            case 1:
                FitDetectionActivity fitDetectionActivity = (FitDetectionActivity) this.target;
                fitDetectionActivity.finish();
                return;
            case 2:
                EarScanFragment earScanFragment = (EarScanFragment) this.target;
                earScanFragment.mCompatDialog = null;
                earScanFragment.mAlertDialog = null;
                return;
            case 3:
                LowStorageHelper.safelyExit((Context) this.target);
                return;
            case 5:
                MultiSelectDialogBase multiSelectDialogBase = (MultiSelectDialogBase) this.target;
                // onSelectionChanged fires only when initialized is false, and the flag is set to
                // false either way, so a later dismiss fires it again.
                if (!multiSelectDialogBase.initialized) {
                    multiSelectDialogBase.onSelectionChanged();
                }
                multiSelectDialogBase.initialized = false;
                return;
            case 6:
                ((DetailMainActivity) this.target).finish();
                return;
            // Kind 4 has no case of its own, so kind 4 and any other unlisted kind land here, and
            // target must then be a DetailMainFragment.
            default:
                ((DetailMainFragment) this.target).viewModel.setDialogState(4, 0);
                return;
        }
    }
}
