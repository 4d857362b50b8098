// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.card;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.preference.COUIPreference;

public class COUICardButtonPreference extends COUIPreference {
    public COUICardButtonPreference(Context context) {
        super(context);
    }

    public COUICardButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
