package com.oplus.melody.ui.component.control.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.melody.ui.component.control.ZaldaRioVO.ControlAction;
import com.oplus.melody.ui.component.control.dialog.MultiSelectVO;

import ui.control.utils.TitledPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.multiselect.MultiSelectListPreferenceDialogFragment;

/**
 * A control entry whose value is several choices (the noise modes a long press cycles through).
 * Its dialog settings live in dialogConfig; the page opens the choice dialog (mode 0) or the panel
 * from its click listener and sets the assignment, summary and selection it shows.
 */
public class CustomMultiSelectPreference extends COUIPreference implements TitledPreference {
    /** The title by resource id (DeviceControlPreferenceUtils.applyFunctionTitle sets it). */
    @Override
    public void setTitleResId(int titleResId) {
        setTitle(titleResId);
    }

    /** The dialog's settings: entries, values, summaries, choose mode, tip. */
    public final MultiSelectVO dialogConfig = new MultiSelectVO();
    public final MultiSelectVO mMultiSelectVO = dialogConfig;
    public MultiSelectListPreferenceDialogFragment mMultiSelectDialog;
    public Fragment mPanelFragment;
    public DialogFragment mPanelDialog;
    /** Whichever of the two is shown. */
    public Fragment dialogFragment;
    public FragmentManager mFragmentManager;
    /** 0 shows the choice dialog, anything else the panel. */
    public int mShowMode;
    public int longPressType;
    public ControlAction controlAction;
    /** The key that this entry sets, for the key-action event (button, action). */
    public KeyInfo mKeyInfo;
    /** Set once the page has opened the dialog by itself. */
    public boolean clickHandled;
    private String assignment;
    private final List<String> selectedItems = new ArrayList<>();

    public CustomMultiSelectPreference(Context context) {
        super(context);
    }

    public CustomMultiSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<String> convertEntries(CharSequence[] entries) {
        List<String> list = new ArrayList<>(entries.length);
        for (CharSequence entry : entries) {
            list.add(entry == null ? null : entry.toString());
        }
        return list;
    }

    public static List<String> convertEntries(List<? extends CharSequence> entries) {
        return convertEntries(entries.toArray(new CharSequence[0]));
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
        setSummary(assignment);
    }

    /** The text of the current assignment, shown as the summary; the value stays as it is. */
    public void setAssignmentText(String text) {
        setSummary(text);
    }

    public void setSummaryText(String text) {
        setSummary(text);
    }

    /** The choices that are on; they are the dialog's checked values. */
    public void setSelectedItems(List<String> items) {
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
        dialogConfig.setChooseValueList(new ArrayList<>(selectedItems));
    }

    public List<String> getSelectedItems() {
        return Collections.unmodifiableList(selectedItems);
    }

    /** The earphone key of this entry. */
    public static final class KeyInfo {
        public final int button;
        public final int action;

        public KeyInfo(int button, int action) {
            this.button = button;
            this.action = action;
        }
    }
}
