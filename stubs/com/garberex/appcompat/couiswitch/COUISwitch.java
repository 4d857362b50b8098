// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.couiswitch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A switch that can show a loading state while the change it asked for is carried out. */
public class COUISwitch extends SwitchCompat {
    private boolean loading;

    public COUISwitch(Context context) {
        super(context);
    }

    public COUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        loading = true;
        setEnabled(false);
    }

    public void stopLoading() {
        if (loading) {
            loading = false;
            setEnabled(true);
        }
    }

    public boolean isLoading() {
        return loading;
    }
}
