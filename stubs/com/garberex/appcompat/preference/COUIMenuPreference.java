// Stand-in for the phone maker's UI kit (no registry serves it): a list preference whose chosen
// entry (its "assignment") is shown beside the title and picked from a menu.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class COUIMenuPreference extends ListPreference {
    private CharSequence assignment;

    public COUIMenuPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text shown as chosen: the one set last, else the entry of the current value. */
    public CharSequence getAssignment() {
        return assignment != null ? assignment : getEntry();
    }

    public void setAssignment(CharSequence text) {
        assignment = text;
        setSummary(text);
    }
}
