/*
 * AppCompatTextView whose two constructors pass the platform textViewStyle attribute, so the
 * theme's default text view style applies with or without XML attributes.
 */
package com.heytap.headset.view;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;

public class HeyTextView extends AppCompatTextView {
    public HeyTextView(Context context) {
        super(context, null, android.R.attr.textViewStyle);

    }

    public HeyTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
    }

}
