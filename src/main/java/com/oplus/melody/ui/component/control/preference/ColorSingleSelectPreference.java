package com.oplus.melody.ui.component.control.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIListPreference;
import com.oplus.melody.ui.component.control.ZaldaRioVO;

import ui.control.utils.TitledPreference;

/**
 * A control entry whose value is one choice (the function a tap or a press runs). The page sets
 * its entries, their summaries and the control action it stands for; the chosen function's label
 * is shown as its assignment.
 */
public class ColorSingleSelectPreference extends COUIListPreference implements TitledPreference {
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public CharSequence[] entrySummaries;
    public ZaldaRioVO.ControlAction controlAction;
    /** The icon that shows the entry's state; null shows none. */
    public Drawable stateIcon;
    /** Set while the page has taken the state icon away (no function matched). */
    public boolean iconCleared;
    /** The tip shown in the choice dialog. */
    public String tipText;
    /** null: not highlighted; false: to be highlighted on the next bind; true: highlighted. */
    public Boolean highlightState;
    /** Set once the page has opened the choice by itself. */
    public boolean autoClicked;
    public int titleResId;
    private String assignment;

    public ColorSingleSelectPreference(Context context) {
        super(context);
    }

    public ColorSingleSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAssignment() {
        return assignment;
    }

    /** The assignment (the chosen function's label). */
    public String g() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
        setSummary(assignment);
    }

    public void setSelectedValue(String value) {
        setValue(value);
    }

    public void selectValue(String value) {
        setSelectedValue(value);
    }

    @Override
    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    @Override
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
        this.entries = entries;
    }

    @Override
    public CharSequence[] getEntries() {
        return entries != null ? entries : super.getEntries();
    }

    @Override
    public void setEntryValues(CharSequence[] entryValues) {
        super.setEntryValues(entryValues);
        this.entryValues = entryValues;
    }

    @Override
    public CharSequence[] getEntryValues() {
        return entryValues != null ? entryValues : super.getEntryValues();
    }

    @Override
    public int findIndexOfValue(String value) {
        CharSequence[] values = getEntryValues();
        if (value != null && values != null) {
            for (int i = values.length - 1; i >= 0; i--) {
                if (TextUtils.equals(values[i], value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public CharSequence[] getSummaries() {
        return entrySummaries != null ? entrySummaries : super.getSummaries();
    }

    @Override
    public CharSequence getDialogMessage() {
        return tipText != null ? tipText : super.getDialogMessage();
    }

    @Override
    public void onClick() {
        super.onClick();
    }

    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View icon = holder.findViewById(android.R.id.icon);
        if (icon instanceof ImageView && stateIcon != null) {
            ((ImageView) icon).setImageDrawable(stateIcon);
            icon.setVisibility(View.VISIBLE);
        }
        if (Boolean.FALSE.equals(highlightState)) {
            holder.itemView.setActivated(true);
            highlightState = Boolean.TRUE;
        }
    }
}
