/*
 * Multi-select dialog holding two string sets: selectedValues, which the adapter displays, and
 * pendingValues, a copy that the first set can be reset from or rebuilt into. onSelectionChanged,
 * resetSelection and collectSelectedValues move values between the two sets, then refresh the
 * adapter if show has created one. The constructor picks the dialog theme and sets defaults of
 * choose mode 1, minimum 1 and maximum 4.
 */
package app.multiselect;

import com.oplus.melody.R;

import app.recycler.AlertDialogBuilder;

import com.oplus.melody.common.util.LogUtil;
import app.ui.attrs3.MelodyUiUtils;

public final class MultiSelectDialogBuilder extends MultiSelectDialogBase {
    public int chooseMode;
    public MultiSelectAdapter adapter;
    public int minChooseCount;
    /**
     * Set by the fragment; when present, onSelectionChanged dismisses that fragment.
     */
    public MultiSelectListPreferenceDialogFragment.CancelHandler fragmentOwner;
    public final androidx.collection.ArraySet selectedValues;
    public final androidx.collection.ArraySet pendingValues;
    public int maxCount;

    public MultiSelectDialogBuilder(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
        this.positiveListener = null;
        this.negativeListener = null;
        this.context = activity;
        // Card-style support selects the card theme; otherwise the legacy theme is used.
        if (MelodyUiUtils.getInstance().isCardStyleSupported(activity)) {
            this.builder = new AlertDialogBuilder(activity, R.style.constraint_controlDlgBuilderTheme);
        } else {
            this.builder = new AlertDialogBuilder(activity, R.style.constraint_controlDlgBuilderLegacyTheme);
        }
        // Both sets start empty; the fragment seeds them with the same initial values.
        this.selectedValues = new androidx.collection.ArraySet(0);
        this.pendingValues = new androidx.collection.ArraySet(0);
        this.chooseMode = 1;
        this.minChooseCount = 1;
        this.maxCount = 4;
    }

    @Override // app.multiselect.MultiSelectDialogBase
    public final void onSelectionChanged() {
        // Pushes the summary to a shown dialog. Pending is then copied into selected only when
        // pending is not empty, so an empty pending set leaves selected unchanged.
        String summaryText = summary;
        androidx.appcompat.app.AlertDialog shownDialog = dialog;
        if (shownDialog != null) {
            shownDialog.setMessage(summaryText);
        }
        androidx.collection.ArraySet pending = pendingValues;
        androidx.collection.ArraySet selected = selectedValues;
        if (pending != null && pending.size() > 0) {
            selected.clear();
            selected.addAll(pending);
        }
        MultiSelectAdapter multiSelectAdapter = adapter;
        if (multiSelectAdapter != null) {
            multiSelectAdapter.selectedSet = selected;
            multiSelectAdapter.notifyDataSetChanged();
        }
        MultiSelectListPreferenceDialogFragment.CancelHandler handler = fragmentOwner;
        if (handler != null) {
            LogUtil.d("MultiSelectListPreferenceDialogFragment", "onCreateDialog onCancel: start dismiss...");
            MultiSelectListPreferenceDialogFragment multiSelectListPreferenceDialogFragment = handler.getFragment();
            // The fragment is dismissed only while it is still added.
            if (multiSelectListPreferenceDialogFragment.isAdded()) {
                LogUtil.d("MultiSelectListPreferenceDialogFragment", "onCancel: is Added, start dismiss ...");
                multiSelectListPreferenceDialogFragment.dismiss();
            }
        }
    }

    /** Cancel: the shown choices go back to the ones the dialog opened with (pendingValues). */
    public final void resetSelection() {
        selectedValues.clear();
        selectedValues.addAll(pendingValues);
        if (adapter != null) {
            adapter.selectedSet = selectedValues;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds pendingValues from selectedValues. When selected has more than maxCount, the value from
     * the adapter's getDisplaySummary is dropped first, so the adapter must already exist (show()
     * creates it).
     */
    public final androidx.collection.ArraySet collectSelectedValues() {
        androidx.collection.ArraySet pending = pendingValues;
        pending.clear();
        androidx.collection.ArraySet selected = selectedValues;
        // Removes at most one value: with maxCount 4, five selected values leave four, but six
        // still leave five. Nothing is removed when the picked value is null or not in the set.
        if (selected != null && selected.size() > maxCount) {
            CharSequence displaySummary = adapter.getDisplaySummary();
            if (displaySummary != null) {
                selected.remove(displaySummary.toString());
            }
        }
        pending.addAll(selected);
        // Returns the pendingValues field itself, not a copy, so a caller that keeps it sees later
        // changes.
        return pending;
    }
}
