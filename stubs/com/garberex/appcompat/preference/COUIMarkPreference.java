// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

/** A checkable row that shows a check mark when checked. */
public class COUIMarkPreference extends CheckBoxPreference {
    public COUIMarkPreference(Context context) {
        super(context);
    }

    public COUIMarkPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
