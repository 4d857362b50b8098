// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class COUINestedScrollView extends NestedScrollView {
    public COUINestedScrollView(Context context) {
        super(context);
    }

    public COUINestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
