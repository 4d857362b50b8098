/*
 * Handles a dialog button press for the record list fragment, with the action chosen by the type
 * code given at construction. Type 0 leaves edit mode and puts the adapter back into selection
 * mode 1. Any other type closes the fragment's pending dialog.
 */
package app.hearing;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final HearingEnhancementListFragment fragment;

    public DialogClickListener(HearingEnhancementListFragment hearingEnhancementListFragment, int type) {
        this.type = type;
        this.fragment = hearingEnhancementListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                // Leaves edit mode
                HearingEnhancementListFragment fragment = this.fragment;
                FragmentActivity activity = fragment.activity;
                if (activity != null) {
                    ((HearingEnhancementActivity) activity).setEditMode(false);
                }
                // Setting mode 1 also clears the checked set and tells the selection callback; the
                // full refresh then rebinds every row so switches show instead of checkboxes.
                fragment.adapter.setSelectionMode(1);
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            default: {
                HearingEnhancementListFragment fragment = this.fragment;
                // The dialog is dismissed only while the fragment is still attached, so a press
                // that arrives after detach does nothing.
                if (fragment.pendingDialog != null && fragment.isAdded()) {
                    fragment.pendingDialog.dismiss();
                }
                return;
            }
        }
    }
}
