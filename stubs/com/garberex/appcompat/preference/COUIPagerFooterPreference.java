// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/** A note at the foot of a page. */
public class COUIPagerFooterPreference extends Preference {
    public COUIPagerFooterPreference(Context context) {
        super(context);
    }

    public COUIPagerFooterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectable(false);
    }
}
