// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

/** A preference row with a button; a tap on the row goes to the button's listener. */
public class COUIButtonPreference extends COUIPreference {
    /** Told when the button is tapped. */
    public interface OnButtonClickListener {
        void i();
    }

    private OnButtonClickListener onButtonClickListener;

    public COUIButtonPreference(Context context) {
        super(context);
    }

    public COUIButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.i();
            }
        });
    }
}
