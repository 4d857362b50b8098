// Stand-in for the phone maker's UI kit footer preference
// (com.garberex.appcompat.preference.COUIPagerFooterPreference): a plain preference that shows its
// summary at the foot of a settings page.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class COUIPagerFooterPreference extends Preference {
    public COUIPagerFooterPreference(Context context) {
        super(context);
        setSelectable(false);
    }

    public COUIPagerFooterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectable(false);
    }
}
