// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An edit text with a coloured box stroke (red, for one, while the input is not valid). */
public class COUIEditText extends AppCompatEditText {
    private int boxStrokeColor;

    public COUIEditText(Context context) {
        super(context);
    }

    public COUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getBoxStrokeColor() {
        return boxStrokeColor;
    }

    public void setBoxStrokeColor(int color) {
        boxStrokeColor = color;
        invalidate();
    }
}
