/*
 * Records a dialog being shown by calling setDialogState(64, 64) on the detail view model from
 * onShow; DeviceDetailAction type 0 shows its guide only while getDialogState() is 0.
 */
package app.detail2;

import app.detail4.DetailMainFragment;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import com.oplus.melody.ui.component.detail.DetailMainViewModel;

public final class DeviceDetailDialogListener implements DialogInterface.OnShowListener {
    public final DetailMainFragment fragment;

    public DeviceDetailDialogListener(DetailMainFragment detailViewHolder) {
        this.fragment = detailViewHolder;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        DetailMainFragment detailViewHolder = this.fragment;
        DetailMainViewModel detailMainViewModel = detailViewHolder.viewModel;
        // A view model not yet set throws, as an uninitialized Kotlin lateinit property would.
        if (detailMainViewModel != null) {
            detailMainViewModel.setDialogState(64, 64);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            throw null;
        }
    }
}
