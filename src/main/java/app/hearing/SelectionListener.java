/*
 * Drives edit-mode selection in the record list fragment. A bottom navigation press opens a
 * confirmation dialog titled with the plural count, and keeps it as the fragment's pending dialog.
 * That happens only in selection mode 2, with no dialog already showing and at least one record
 * checked. onSelectionChanged, which the adapter calls after setSelectionMode clears the set,
 * refreshes three things: the edit-mode title, the select-all state and whether the delete item is
 * enabled.
 */
package app.hearing;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.collection.ArraySet;

import app.dialog.BaseAlertDialogBuilder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.recycler.AlertDialogBuilder;

import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.ArrayList;

public final class SelectionListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final HearingEnhancementListFragment fragment;

    public SelectionListener(HearingEnhancementListFragment hearingEnhancementListFragment) {
        this.fragment = hearingEnhancementListFragment;
    }

    // Delete action: asks for confirmation when items are selected in edit mode
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        HearingEnhancementListFragment fragment = this.fragment;
        if (fragment.adapter.getSelectionMode() == 2) {
            Dialog dialog = fragment.pendingDialog;
            // While a dialog is still showing, a second one is not opened, so repeated presses do
            // not stack dialogs.
            if (dialog == null || !dialog.isShowing()) {
                ArraySet selectedItems = fragment.adapter.selectedItems;
                int count;
                if (selectedItems == null) {
                    count = 0;
                } else {
                    count = selectedItems.size();
                }
                if (count != 0) {
                    BaseAlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireActivity(), 2131951957);
                    builder.setTitle(fragment.getResources().getQuantityString(2131755012, count, Integer.valueOf(count)));
                    builder.setNeutralButton(2131886679, new ui.callback.DialogClickListener(fragment, 4));
                    builder.setNegativeButton(2131887286, new DialogClickListener(fragment, 1));
                    // The dialog is kept so that DialogClickListener with type 1 can dismiss it
                    // later.
                    fragment.pendingDialog = builder.show();
                }
            }
        }
        // The press is always reported as handled, even when no dialog is shown.
        return true;
    }

    // 0: nothing selected, 1: some selected, 2: all selectable items selected
    public void onSelectionChanged(ArraySet selectedItems) {
        HearingEnhancementListFragment fragment = this.fragment;
        if (fragment.isEditMode()) {
            fragment.toolbar.setTitle(fragment.buildSelectedCountTitle());
        }
        if (selectedItems != null && !selectedItems.isEmpty()) {
            HearingEnhancementAdapter adapter = fragment.adapter;
            ArrayList items = adapter.items;
            // Starts at 1 and becomes 2 only when every record is either checked or is the
            // selected record (matched by uid); the first record that is neither drops it back to
            // 1. Example: records A, B and C, with A selected and B and C checked, give 2; a null
            // list stays at 1.
            int state = 1;
            if (items != null) {
                state = 2;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Object object = items.get(i);
                    if (object instanceof HearingEnhancementEntity) {
                        HearingEnhancementEntity entity = (HearingEnhancementEntity) object;
                        if (!adapter.selectedItems.contains(entity)) {
                            HearingEnhancementEntity current = adapter.selectedEntity;
                            if (current == null || !TextUtils.equals(current.getUid(), entity.getUid())) {
                                state = 1;
                                break;
                            }
                        }
                    }
                }
            }
            fragment.updateSelectAllTitle(state);
        } else {
            fragment.updateSelectAllTitle(0);
        }
        // Delete is enabled exactly when at least one record is checked; this reads the adapter's
        // set rather than the parameter.
        fragment.deleteMenuItem.setEnabled(!fragment.adapter.selectedItems.isEmpty());
    }
}
