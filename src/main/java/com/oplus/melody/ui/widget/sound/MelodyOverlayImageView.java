package com.oplus.melody.ui.widget.sound;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The image laid over the sound page's panel; currentScale follows the scale that its animation applies. */
public class MelodyOverlayImageView extends AppCompatImageView {
    public float currentScale = 1.0f;

    public MelodyOverlayImageView(Context context) {
        super(context);
    }

    public MelodyOverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
