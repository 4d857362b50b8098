// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A notification bar with a message, an action button and a close button. */
public class COUINotificationSnackBar extends LinearLayout {
    /** The action button, and the listener its taps go to. */
    public final Button H;
    public OnClickListener R;
    /** The close button, and the listener its taps go to. */
    public final ImageButton I;
    public OnClickListener Q;
    private final TextView messageView;

    public COUINotificationSnackBar(Context context) {
        this(context, null);
    }

    public COUINotificationSnackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        messageView = new TextView(context);
        addView(messageView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        H = new Button(context);
        H.setVisibility(GONE);
        addView(H);
        I = new ImageButton(context);
        I.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(I);
        H.setOnClickListener(v -> {
            if (R != null) {
                R.onClick(H);
            }
            c();
        });
        I.setOnClickListener(v -> {
            if (Q != null) {
                Q.onClick(I);
            }
            c();
        });
    }

    /** Dismisses the bar. */
    public void c() {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
