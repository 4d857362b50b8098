/*
 * Wraps a text view so that a click reaches whichever OnTipsClickListener was last set, and does
 * nothing while none is set.
 */
package com.oplus.melody.ui.component.control.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A line of tips text; a click on it goes to the tips listener. */
public class MelodyTipsView extends AppCompatTextView {
    private OnTipsClickListener tipsClickListener;

    public MelodyTipsView(Context context) {
        this(context, null);
    }

    public MelodyTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click listener is set once here and reads the field on each click, so a later
        // setOnTipsClickListener call, including null, takes effect at once.
        setOnClickListener(v -> {
            if (tipsClickListener != null) {
                tipsClickListener.onTipClicked();
            }
        });
    }

    public void setOnTipsClickListener(OnTipsClickListener listener) {
        this.tipsClickListener = listener;
    }

    public interface OnTipsClickListener {
        void onTipClicked();
    }
}
