package com.heytap.headset.view;

import a.b.f.t;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Both constructors pass 0 as the default style attribute.
 */
public class HeyImageView extends t {
    public HeyImageView(Context context) {
        super(context, null, 0);
    }

    public HeyImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
