package com.oplus.melody.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIButtonPreference;

import app.callback.CallbackRouter;

/**
 * A preference row with a button (install, remove...): the button's label and visibility are set by
 * the screen; a tap on the button goes to the button click listener, a remove tap to the remove
 * listener.
 */
public class MelodyCOUIButtonPreference extends COUIButtonPreference {
    public interface OnButtonClickListener {
        void onButtonClick(MelodyCOUIButtonPreference preference);
    }

    public interface OnRemoveClickListener {
        void onRemoveClick(MelodyCOUIButtonPreference preference);
    }

    public OnButtonClickListener onButtonClickListener;
    public OnRemoveClickListener onRemoveClickListener;
    private CharSequence mButtonText;
    private boolean mButtonVisible = true;

    public MelodyCOUIButtonPreference(Context context) {
        this(context, null);
    }

    public MelodyCOUIButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The kit's button tap goes to CallbackRouter.i(), which hands it to onButtonClickListener.
        setOnButtonClickListener(new CallbackRouter(this, 0));
    }

    public OnButtonClickListener getButtonClickListener() {
        return onButtonClickListener;
    }

    public void setButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public void setOnRemoveClickListener(OnRemoveClickListener listener) {
        this.onRemoveClickListener = listener;
    }

    public void setButtonText(CharSequence text) {
        mButtonText = text;
        notifyChanged();
    }

    public void setButtonVisible(boolean visible) {
        mButtonVisible = visible;
        notifyChanged();
    }

    /** Tells the remove listener that the row's remove action was chosen. */
    public void performRemoveClick() {
        if (onRemoveClickListener != null) {
            onRemoveClickListener.onRemoveClick(this);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View summary = holder.findViewById(android.R.id.summary);
        if (mButtonVisible && mButtonText != null && summary instanceof TextView) {
            ((TextView) summary).setText(mButtonText);
            summary.setVisibility(View.VISIBLE);
        }
        if (!mButtonVisible) {
            holder.itemView.setOnClickListener(null);
        }
    }
}
