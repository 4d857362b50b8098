// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.component.responsiveui;

import androidx.lifecycle.MutableLiveData;

import com.garberex.component.responsiveui.status.WindowFeature;

/** Holds the window's current size for the layouts that follow it. */
public class ResponsiveUIFeature {
    /** The window's size; set each time it changes. */
    public final MutableLiveData<WindowFeature> b = new MutableLiveData<>();

    public MutableLiveData<WindowFeature> getWindowFeature() {
        return b;
    }
}
