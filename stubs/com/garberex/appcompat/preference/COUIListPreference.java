// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A list preference whose dialog also shows a message and a summary under each entry. The
 * fields mirror the preference's state for its dialog.
 */
public class COUIListPreference extends ListPreference {
    /** The dialog's title. */
    public CharSequence a;
    /** The dialog's message. */
    public CharSequence b;
    /** The entries. */
    public CharSequence[] m;
    /** The entries' values. */
    public CharSequence[] n;
    /** The current value. */
    public String o;
    /** A summary under each entry, or null. */
    public CharSequence[] t;

    public COUIListPreference(Context context) {
        this(context, null);
    }

    public COUIListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = getDialogTitle();
        b = getDialogMessage();
        m = getEntries();
        n = getEntryValues();
        o = getValue();
    }

    public void setSummaries(CharSequence[] summaries) {
        t = summaries;
    }

    public CharSequence[] getSummaries() {
        return t;
    }

    @Override
    public void setDialogTitle(CharSequence dialogTitle) {
        super.setDialogTitle(dialogTitle);
        a = dialogTitle;
    }

    @Override
    public void setDialogMessage(CharSequence dialogMessage) {
        super.setDialogMessage(dialogMessage);
        b = dialogMessage;
    }

    @Override
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
        m = entries;
    }

    @Override
    public void setEntryValues(CharSequence[] entryValues) {
        super.setEntryValues(entryValues);
        n = entryValues;
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        o = value;
    }

    /** The index of the given value among the entry values, or -1. */
    public int e(String value) {
        return findIndexOfValue(value);
    }

    /** Sets the value. */
    public void h(String value) {
        setValue(value);
    }
}
