package com.heytap.headset.component.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIPreference;

/**
 * A text row of the about pages: its summary shows up to maxLines lines. The filing-number row
 * (hasCaseNum) lets its number be selected and copied.
 */
public class AboutPreference extends COUIPreference {
    public boolean hasCaseNum;
    private int maxLines = 2;

    public AboutPreference(Context context) {
        super(context);
    }

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View summary = holder.findViewById(android.R.id.summary);
        if (summary instanceof TextView) {
            TextView summaryView = (TextView) summary;
            summaryView.setMaxLines(maxLines);
            summaryView.setTextIsSelectable(hasCaseNum);
        }
    }
}
