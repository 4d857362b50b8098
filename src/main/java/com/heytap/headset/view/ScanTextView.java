/*
 * Declares a text view that only fixes the default style attribute to the platform textViewStyle
 * in both constructors, whatever style the caller would pass.
 */
package com.heytap.headset.view;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;

public class ScanTextView extends AppCompatTextView {
    public ScanTextView(Context context) {
        super(context, null, android.R.attr.textViewStyle);
    }

    public ScanTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.textViewStyle);
    }

}
