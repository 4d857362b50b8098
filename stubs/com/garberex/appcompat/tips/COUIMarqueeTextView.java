// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text that scrolls sideways: each animation step moves it left by j pixels. */
public class COUIMarqueeTextView extends AppCompatTextView {
    /** The offset of the text. */
    public float k;
    /** The step of each animation frame. */
    public float j = 1.0f;

    public COUIMarqueeTextView(Context context) {
        super(context);
    }

    public COUIMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getPaint().measureText(String.valueOf(getText()));
        if (width > 0 && k < -width) {
            k = getWidth();
        }
        canvas.save();
        canvas.translate(k, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
