package com.oplus.melody.ui.component.detail.equalizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import app.dispatch.DispatchTask2;
import ixrovo.EqSettingData;

/**
 * One user equalizer in the equalizer list: its name, checkable for deletion. After binding, the
 * title is kept from running into the value beside it.
 */
public class CustomEqPreference extends CheckBoxPreference {
    public EqSettingData eqInfo;
    public TextView titleView;
    public TextView valueView;

    public CustomEqPreference(Context context) {
        super(context);
    }

    public CustomEqPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEqPreference(Context context, EqSettingData eqInfo) {
        super(context);
        this.eqInfo = eqInfo;
        setTitle(eqInfo.getName());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        titleView = (TextView) holder.findViewById(android.R.id.title);
        valueView = (TextView) holder.findViewById(android.R.id.summary);
        if (titleView != null && valueView != null) {
            // Once measured: the title's width is capped by the value's (DispatchTask2 kind 11).
            holder.itemView.post(new DispatchTask2(this, 11));
        }
    }
}
