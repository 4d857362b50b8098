// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

public class COUICheckBoxPreference extends CheckBoxPreference {
    public COUICheckBoxPreference(Context context) {
        super(context);
    }

    public COUICheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
