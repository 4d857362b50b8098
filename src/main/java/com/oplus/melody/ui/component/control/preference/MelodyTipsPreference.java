package com.oplus.melody.ui.component.control.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.melody.ui.widget.MelodyRecommendedPreference;

/**
 * A tip row on the control page that leads to a guide for the earphones it names; a tap on it is
 * handed to its item-click listener.
 */
public class MelodyTipsPreference extends COUIPreference {
    public String macAddress;
    public String deviceName;
    public String productId;
    public String productColor;
    public MelodyRecommendedPreference.OnItemClickListener onItemClickListener;

    public MelodyTipsPreference(Context context) {
        super(context);
    }

    public MelodyTipsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        super.onClick();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick();
        }
    }
}
