package app.melvalio;

import android.app.Dialog;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.alert.ThemedAlertDialogBuilder;
import app.callbacks3.FitDetectionFragment;
import app.dialog.AlertDialogBuilder;
import app.gamemode.GameSoundMutexHelper;
import app.multiselect.ZaldaRioFragment;
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.control.ZaldaRioViewModel;
import com.oplus.melody.ui.component.detail.equalizer.CustomEqPreference;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener shared by three fragments. type decides both the action and the required Fragment
 * subclass: 0 needs MelvaLioFragment, 1 needs FitDetectionFragment, any other value needs
 * ZaldaRioFragment. A mismatch fails with a ClassCastException.
 */
public final class FragmentMenuClickListener implements MenuItem.OnMenuItemClickListener {

    /* Selects which fragment's menu action this listener performs. */
    public final int type;

    public final Fragment fragment;

    public FragmentMenuClickListener(Fragment fragment, int i10) {
        this.type = i10;
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        boolean z10 = true;
        switch (this.type) {
            case 0:
                // Ask for confirmation before deleting the checked custom equalizers
                MelvaLioFragment melvaLioFragment = (MelvaLioFragment) this.fragment;
                if (melvaLioFragment.getActivity() == null) {
                    LogUtil.w("MelvaLioFragment", "onMenuItemClick getActivity null");
                    return false;
                }
                GameSoundMutexHelper.INSTANCE.getClass();
                Dialog dialog = GameSoundMutexHelper.noticeDialog;
                // Refuse while the game-sound notice dialog is showing, so the two dialogs never
                // stack. Returning false leaves the click unconsumed.
                if (!(dialog == null || !dialog.isShowing())) {
                    return false;
                }
                Dialog dialog2 = melvaLioFragment.deleteDialog;
                // deleteDialog is set below, so repeated taps while it is open cannot create a
                // second confirmation.
                if (dialog2 != null && dialog2.isShowing()) {
                    return false;
                }
                ArrayList arrayList = new ArrayList();
                // Only checked CustomEqPreference entries are collected, and other preference
                // types are skipped. If nothing is checked, the dialog still opens with a count of
                // 0.
                for (int i10 = 0; i10 < melvaLioFragment.preferenceGroup.getPreferenceCount(); i10++) {
                    if (melvaLioFragment.preferenceGroup.getPreference(i10) instanceof CustomEqPreference) {
                        CustomEqPreference melvaLioPreference = (CustomEqPreference) melvaLioFragment.preferenceGroup.getPreference(i10);
                        if (melvaLioPreference.isChecked()) {
                            arrayList.add(melvaLioPreference);
                        }
                    }
                }
                AlertDialogBuilder alertDialogBuilder = new ThemedAlertDialogBuilder(melvaLioFragment.getActivity(), R.style.COUINTAlertDialog_Plus);
                // The count picks the plural form and also fills the number in the message.
                alertDialogBuilder.setMessage(melvaLioFragment.getResources().getQuantityString(R.plurals.melody_common_delete_selected_items, arrayList.size(), Integer.valueOf(arrayList.size())));
                alertDialogBuilder.setPositiveButton(R.string.melody_common_delete, new DialogClickListener(0, melvaLioFragment, arrayList));
                alertDialogBuilder.setNegativeButton(R.string.melody_common_cancel, new DialogButtonListener(melvaLioFragment, 0));
                melvaLioFragment.deleteDialog = alertDialogBuilder.show();
                return z10;
            case 1:
                int i11 = FitDetectionFragment.INIT_FLAG;
                ((FitDetectionFragment) this.fragment).handleMenuItemClick();
                // This branch always reports the click as not consumed.
                return false;
            default:
                // Reset the ear control state and close the enclosing bottom sheet
                int i12 = ZaldaRioFragment.INIT_FLAG;
                Intrinsics.checkNotNullParameter(menuItem, "it");
                ZaldaRioFragment zaldaRioFragment = (ZaldaRioFragment) this.fragment;
                ZaldaRioViewModel zaldaRioViewModel = zaldaRioFragment.mViewModel;
                if (zaldaRioViewModel != null) {
                    // The address and items are cleared before the sheet is dismissed.
                    zaldaRioViewModel.deviceAddress = "";
                    zaldaRioViewModel.items.clear();
                    Fragment parentFragment = zaldaRioFragment.getParentFragment();
                    if (parentFragment instanceof COUIBottomSheetDialogFragment) {
                        ((COUIBottomSheetDialogFragment) parentFragment).dismiss();
                    }
                    zaldaRioFragment.onDestroy();
                    return false;
                }
                // A null view model means it was never assigned, so this throws instead of
                // returning.
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
        }
    }
}
