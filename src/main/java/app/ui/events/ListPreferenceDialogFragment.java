/*
 * Dialog fragment that shows a list preference's entries as a single-choice list with optional
 * summaries and a message. onCreate loads the title, entries, entry values, summaries, message and
 * selected index. onCreateDialog builds the dialog from those fields, and onSaveInstanceState
 * writes them under the same bundle keys that onCreate reads back. onStart drops the dialog when
 * the preference is gone, and onDialogClosed writes the chosen entry value back to the preference.
 */
package app.ui.events;

import android.app.Dialog;
import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.garberex.appcompat.preference.COUIListPreference;
import com.oplus.melody.R;

import app.ui.attrs3.MelodyUiUtils;
import choice.MultiChoiceAdapter;
import app.dialog.AlertDialogBuilder;
import ui.callback.DialogClickListener;
import ui.callback.DialogDismissListener;

public class ListPreferenceDialogFragment extends PreferenceDialogFragmentCompat {
    public AlertDialogBuilder mAlertDialogBuilder;
    public CharSequence mDialogTitle;
    public CharSequence[] mEntries;
    public CharSequence[] mEntryValues;
    public CharSequence mMessage;
    public CharSequence[] mSummaries;
    /**
     * -1 stands for no selection. It is also the fallback when a bundle lacks the index.
     */
    public int mSelectedIndex = -1;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On first creation every field comes from the preference. After recreation every field
        // comes from the bundle, as the preference may be gone, and the index is -1 when none was
        // saved.
        if (bundle == null) {
            COUIListPreference cOUIListPreference = (COUIListPreference) getPreference();
            this.mDialogTitle = cOUIListPreference.a;
            this.mEntries = cOUIListPreference.m;
            this.mEntryValues = cOUIListPreference.n;
            this.mSummaries = cOUIListPreference.t;
            this.mMessage = cOUIListPreference.b;
            this.mSelectedIndex = cOUIListPreference.e(cOUIListPreference.o);
        } else {
            this.mSelectedIndex = bundle.getInt("MelodyListPreferenceDialogFragment.index", -1);
            this.mDialogTitle = bundle.getCharSequence("MelodyListPreferenceDialogFragment.dialogTitle");
            this.mEntries = bundle.getCharSequenceArray("MelodyListPreferenceDialogFragment.entries");
            this.mEntryValues = bundle.getCharSequenceArray("MelodyListPreferenceDialogFragment.entryValues");
            this.mSummaries = bundle.getCharSequenceArray("MelodyListPreferenceDialogFragment.summaries");
            this.mMessage = bundle.getCharSequence("MelodyListPreferenceDialogFragment.message");
        }
        // Both arrays are needed to show the list and to map a choice back to a value, so a
        // missing one fails creation at once rather than later in the dialog.
        if (this.mEntries == null || this.mEntryValues == null) {
            throw new IllegalStateException("COUIListPreference requires an entries array and an entryValues array.");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        int selectedIndex;
        CharSequence[] entries = this.mEntries;
        boolean[] checkedItems = null;
        // Only an index inside entries marks a row. With 3 entries and index 2 the array is
        // {false, false, true}; with -1 or 5 it stays null and nothing is checked.
        if (entries != null && (selectedIndex = this.mSelectedIndex) >= 0 && selectedIndex < entries.length) {
            checkedItems = new boolean[entries.length];
            checkedItems[selectedIndex] = true;
        }
        boolean[] checkedStates = checkedItems;
        // onCreate already rejects null entries, so this only guards a call made before it.
        if (entries == null) {
            throw new IllegalStateException("onCreateDialog requires an entries array.");
        }
        MultiChoiceAdapter adapter = new MultiChoiceAdapter(getContext(), R.layout.melody_ui_preference_select_dialog_singlechoice_material, this.mEntries, this.mSummaries, checkedStates, false);
        // Card style picks the card dialog overlay theme; otherwise the preference dialog style is
        // used.
        if (MelodyUiUtils.getInstance().isCardStyleSupported(getContext())) {
            this.mAlertDialogBuilder = new AlertDialogBuilder(requireContext(), R.style.Card_ThemeOverlay_DayNight_Dialog_Alert);
        } else {
            this.mAlertDialogBuilder = new AlertDialogBuilder(requireContext(), R.style.MelodyPreferenceDialogStyle);
        }
        this.mAlertDialogBuilder.setTitle(this.mDialogTitle);
        this.mAlertDialogBuilder.setAdapter(adapter, new DialogClickListener(this, 12));
        this.mAlertDialogBuilder.setMessage(this.mMessage);
        this.mAlertDialogBuilder.setNegativeButton(R.string.melody_common_cancel, new DialogDismissListener(8));
        return this.mAlertDialogBuilder.create();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones onCreate reads, or a recreated fragment loses the value,
        // and a lost entries or entryValues array makes onCreate throw.
        bundle.putInt("MelodyListPreferenceDialogFragment.index", this.mSelectedIndex);
        bundle.putCharSequence("MelodyListPreferenceDialogFragment.dialogTitle", this.mDialogTitle);
        bundle.putCharSequenceArray("MelodyListPreferenceDialogFragment.entries", this.mEntries);
        bundle.putCharSequenceArray("MelodyListPreferenceDialogFragment.entryValues", this.mEntryValues);
        bundle.putCharSequenceArray("MelodyListPreferenceDialogFragment.summaries", this.mSummaries);
        bundle.putCharSequence("MelodyListPreferenceDialogFragment.message", this.mMessage);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // After recreation the preference may no longer exist, and onDialogClosed needs it, so the
        // dialog is dismissed instead of shown.
        if (getPreference() == null) {
            dismiss();
            return;
        }
        AlertDialogBuilder alertDialogBuilder = this.mAlertDialogBuilder;
        // The builder is set in onCreateDialog, and blur is applied only when one was built.
        if (alertDialogBuilder != null) {
            alertDialogBuilder.applyBlur();
        }
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // Nothing is written on cancel or when there is no valid index. For index 1, the second
        // entry value is converted to a String.
        if (positiveResult && this.mEntries != null) {
            int selectedIndex = this.mSelectedIndex;
            if (selectedIndex >= 0) {
                CharSequence[] entryValues = this.mEntryValues;
                if (selectedIndex < entryValues.length) {
                    String value = entryValues[selectedIndex].toString();
                    COUIListPreference cOUIListPreference = (COUIListPreference) getPreference();
                    // callChangeListener lets the preference's listener veto the value, and h is
                    // called with it only when the listener accepts.
                    if (cOUIListPreference.callChangeListener(value)) {
                        cOUIListPreference.h(value);
                    }
                }
            }
        }
    }
}
