package com.oplus.melody.ui.component.hearingenhance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The bar of a running hearing detection: how many of its points are done. */
public class DetectingProgressBar extends ProgressBar {
    public DetectingProgressBar(Context context) {
        this(context, null);
    }

    public DetectingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
