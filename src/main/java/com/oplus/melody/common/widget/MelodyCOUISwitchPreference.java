package com.oplus.melody.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUISwitchPreference;

/**
 * A switch row whose taps can go to a click listener instead of toggling (used while the
 * function is held back, to tell why).
 */
public class MelodyCOUISwitchPreference extends COUISwitchPreference {
    private View.OnClickListener mOnClickListener;
    private View mItemView;
    private boolean mAllowClickDisabled;

    public MelodyCOUISwitchPreference(Context context) {
        super(context);
    }

    public MelodyCOUISwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /** While allowed, a disabled row still sends its taps to the click listener. */
    public void setAllowClickDisabled(boolean allow) {
        mAllowClickDisabled = allow;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        mItemView = holder.itemView;
        if (mAllowClickDisabled && !isEnabled() && mOnClickListener != null) {
            mItemView.setEnabled(true);
            mItemView.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    protected void onClick() {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(mItemView);
            return;
        }
        super.onClick();
    }
}
