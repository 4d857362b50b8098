/*
 * Builds a MultiSelectDialogBuilder from a MultiSelectVO and saves the selection back into that VO
 * across recreation. onCreateDialog restores the VO from the saved bundle when one exists and
 * seeds both of the dialog's sets with the choose-value list. It then copies the count summary,
 * entry arrays, title, button listeners, choose mode and limits onto the dialog. multiSelectData
 * must be set before onCreateDialog when there is no saved bundle, and onSaveInstanceState relies
 * on onCreateDialog having created the dialog.
 */
package app.multiselect;

import com.oplus.melody.common.util.CollectionUtils;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.control.dialog.MultiSelectVO;

import app.callbacks2.ClickDispatcher;
import app.zaldario.SettingsCallback;
import ui.callback.DialogClickListener;
import ui.control.utils.DeviceControlPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiSelectListPreferenceDialogFragment extends AppCompatDialogFragment {
    public MultiSelectDialogBuilder dialog;
    public MultiSelectVO multiSelectData;

    /** Gives the dialog a way back to this fragment so it can dismiss it when cancelled. */
    public final class CancelHandler {
        public MultiSelectListPreferenceDialogFragment getFragment() {
            return MultiSelectListPreferenceDialogFragment.this;
        }
    }

    public MultiSelectListPreferenceDialogFragment() {
    }

    /**
     * The int argument is ignored.
     */
    public MultiSelectListPreferenceDialogFragment(int i) {
    }

    public static CharSequence[] toCharSequenceArray(List<String> list) {
        // A null or empty list becomes a null array, which the adapter treats as no rows or no
        // values.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        CharSequence[] charSequenceArr = new CharSequence[list.size()];
        list.toArray(charSequenceArr);
        return charSequenceArr;
    }

    @Override // androidx.appcompat.app.AppCompatDialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        LogUtil.d("MultiSelectListPreferenceDialogFragment", "onCreateDialog: ");
        if (bundle != null) {
            this.multiSelectData = IntentUtils.getParcelable(bundle, "multi_select_data", MultiSelectVO.class);
            LogUtil.d("MultiSelectListPreferenceDialogFragment", "onCreateDialog: savedInstanceState != null");
        }
        androidx.fragment.app.FragmentActivity requireActivity = requireActivity();
        this.dialog = new MultiSelectDialogBuilder(requireActivity);
        this.dialog.fragmentOwner = new CancelHandler();
        List chooseValueList = this.multiSelectData.getChooseValueList();
        if (chooseValueList == null) {
            chooseValueList = Collections.EMPTY_LIST;
        }
        // ArraySet drops duplicates, so a list of "a", "a", "b" seeds two values while the count
        // passed below is still 3, taken from the list size.
        androidx.collection.ArraySet initialValues = new androidx.collection.ArraySet(chooseValueList);
        MultiSelectDialogBuilder multiSelectDialogBuilder = this.dialog;
        androidx.collection.ArraySet pendingValues = multiSelectDialogBuilder.pendingValues;
        pendingValues.clear();
        pendingValues.addAll(initialValues);
        androidx.collection.ArraySet selectedValues = multiSelectDialogBuilder.selectedValues;
        selectedValues.clear();
        selectedValues.addAll(initialValues);
        MultiSelectAdapter multiSelectAdapter = multiSelectDialogBuilder.adapter;
        if (multiSelectAdapter != null) {
            multiSelectAdapter.selectedSet = selectedValues;
            multiSelectAdapter.notifyDataSetChanged();
        }
        MultiSelectDialogBase multiSelectDialogBase = this.dialog;
        // The summary text is built from the list size and the VO's action and stored on the
        // dialog; show later sets it as the message.
        String countStringByType = DeviceControlPreferenceUtils.getCountStringByType(getContext(), chooseValueList.size(), this.multiSelectData.getAction());
        this.multiSelectData.isCacheTips();
        multiSelectDialogBase.summary = countStringByType;
        androidx.appcompat.app.AlertDialog shownDialog = multiSelectDialogBase.dialog;
        if (shownDialog != null) {
            shownDialog.setMessage(countStringByType);
        }
        this.dialog.entries = toCharSequenceArray(this.multiSelectData.getEntries());
        this.dialog.entryValues = toCharSequenceArray(this.multiSelectData.getEntryValues());
        this.dialog.entrySummaries = toCharSequenceArray(this.multiSelectData.getEntrySummaries());
        this.dialog.setTitle(this.multiSelectData.getTitleResId());
        MultiSelectDialogBase positiveTarget = this.dialog;
        this.multiSelectData.getPositiveResId();
        positiveTarget.getClass();
        // These button listeners are bound to the dialog, not the fragment; the selection listener
        // below is the one bound to this fragment.
        positiveTarget.positiveListener = new DialogClickListener(positiveTarget, 17);
        MultiSelectDialogBase negativeTarget = this.dialog;
        this.multiSelectData.getNegativeResId();
        negativeTarget.getClass();
        negativeTarget.negativeListener = new ClickDispatcher(negativeTarget, 15);
        MultiSelectDialogBuilder chooseDialog = this.dialog;
        chooseDialog.selectionListener = new SettingsCallback(this, 5);
        // Choose mode 2 caps the selection at 2 values; every other mode, including the default 1,
        // caps it at 4.
        if ((chooseDialog.chooseMode = this.multiSelectData.getChooseMode()) == 2) {
            chooseDialog.maxCount = 2;
        } else {
            chooseDialog.maxCount = 4;
        }
        this.dialog.minChooseCount = this.multiSelectData.getMinimumChooseCount();
        this.dialog.setCanceledOnTouchOutside(true);
        return this.dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        LogUtil.d("MultiSelectListPreferenceDialogFragment", "onDismiss: ");
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        LogUtil.d("MultiSelectListPreferenceDialogFragment", "onSaveInstanceState: ");
        // Trims the selection to maxCount by dropping at most one value, copies it into a new list
        // on the VO, and parcels the whole VO under the same key that onCreateDialog reads.
        androidx.collection.ArraySet collectSelectedValues = this.dialog.collectSelectedValues();
        if (collectSelectedValues != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(collectSelectedValues);
            this.multiSelectData.setChooseValueList(arrayList);
        }
        bundle.putParcelable("multi_select_data", this.multiSelectData);
    }
}
