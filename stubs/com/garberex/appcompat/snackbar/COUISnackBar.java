// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bar with a message, shown at the foot of a parent view and taken away when dismissed. */
public class COUISnackBar extends LinearLayout {
    /** The parent the bar is shown in. */
    public ViewGroup m;
    /** The bar's content, hidden when dismissed. */
    public View n;
    /** The bar itself, as added to the parent. */
    public View r;
    private final TextView messageView;

    public COUISnackBar(Context context) {
        this(context, null);
    }

    public COUISnackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageView = new TextView(context);
        addView(messageView);
        n = messageView;
        r = this;
    }
}
