/*
 * Clears dialog references or updates state when a dialog is dismissed, using one class for
 * several screens. The type passed at construction decides the branch and how the untyped target
 * is cast. A target whose class does not match its type fails with a ClassCastException on
 * dismissal.
 */
package app.earphone.model;

import android.content.DialogInterface;

import app.detail4.DetailMainActivity;
import app.detail4.DetailMainFragment;
import app.hearing.EarScanFragment;
import kotlin.jvm.internal.Intrinsics;

import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object target;

    public DismissListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                ((FindDeviceFragment) this.target).statementDialog = null;
                return;
            case 1:
                // Both dialog fields are cleared together, so either dialog's dismissal leaves
                // neither reference behind.
                EarScanFragment earScanFragment = (EarScanFragment) this.target;
                earScanFragment.rationaleDialog = null;
                earScanFragment.dialog = null;
                return;
            case 2:
                DetailMainFragment detailViewHolder = (DetailMainFragment) this.target;
                DetailMainViewModel detailMainViewModel = detailViewHolder.viewModel;
                // An unset viewModel raises Kotlin's uninitialized-property exception here; the
                // following throw is never reached.
                if (detailMainViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                detailMainViewModel.setDialogState(64, 0);
                return;
            case 3:
                ((DetailMainActivity) this.target).finish();
                return;
            case 4:
                ((DetailMainFragment) this.target).viewModel.setDialogState(8, 0);
                return;
            default:
                // Any type above 4 ends up here and requires the target to be an
                // AutoFirmwareUpdateItem.
                AutoFirmwareUpdateItem.onDialogDismissed((AutoFirmwareUpdateItem) this.target, dialogInterface);
                return;
        }
    }
}
