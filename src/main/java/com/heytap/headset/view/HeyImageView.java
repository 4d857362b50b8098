/*
 * AppCompatImageView whose two constructors pass a default style attribute of 0, so no theme
 * default style attribute is looked up.
 */
package com.heytap.headset.view;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.util.AttributeSet;

public class HeyImageView extends AppCompatImageView {
    public HeyImageView(Context context) {
        super(context, null, 0);
    }

    public HeyImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
