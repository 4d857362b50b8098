// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An input field with a title above and an error text below. */
public class COUIInputView extends LinearLayout {
    /** The error text, shown when the input is refused. */
    public final TextView A;
    private final COUIEditText editText;

    public COUIInputView(Context context) {
        this(context, null);
    }

    public COUIInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new COUIEditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        A = new TextView(context);
        A.setVisibility(View.GONE);
        addView(A, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public COUIEditText getEditText() {
        return editText;
    }

    /** Lays the field out again after its width changed. */
    public void m(boolean widthChanged) {
        if (widthChanged) {
            editText.requestLayout();
            A.requestLayout();
        }
    }
}
