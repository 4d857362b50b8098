// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.cardlist;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.preference.ListSelectedItemLayout;

/** A card-list item that shows a pressed state while touched. */
public class COUICardListSelectedItemLayout extends ListSelectedItemLayout {
    public COUICardListSelectedItemLayout(Context context) {
        super(context);
    }

    public COUICardListSelectedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICardListSelectedItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the pressed look. */
    public void c() {
        setPressed(true);
        refreshDrawableState();
    }

    /** Ends the pressed look. */
    public void d() {
        setPressed(false);
        refreshDrawableState();
    }
}
