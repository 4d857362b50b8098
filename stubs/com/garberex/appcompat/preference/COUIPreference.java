// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * A preference row with an optional assignment (a short value text shown at its end), a red dot
 * at its end and a title colour of its own.
 */
public class COUIPreference extends Preference {
    public static final int RED_DOT_NONE = 0;
    public static final int RED_DOT_SHOW = 1;

    private CharSequence assignment;
    private int assignmentColor;
    private boolean hasAssignmentColor;
    private int titleColor;
    private boolean hasTitleColor;
    private int endRedDotMode = RED_DOT_NONE;
    private boolean backgroundAnimationEnabled = true;
    private int iconStyle;
    private boolean customIconRadius;
    private int summaryLine = Integer.MAX_VALUE;
    private android.content.res.ColorStateList summaryTextColor;

    public COUIPreference(Context context) {
        super(context);
    }

    public COUIPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CharSequence getAssignment() {
        return assignment;
    }

    public void setAssignment(CharSequence assignment) {
        this.assignment = assignment;
        notifyChanged();
    }

    public void setAssignmentColor(int color) {
        assignmentColor = color;
        hasAssignmentColor = true;
        notifyChanged();
    }

    public void setTitleColor(int color) {
        titleColor = color;
        hasTitleColor = true;
        notifyChanged();
    }

    public void setEndRedDotMode(int mode) {
        endRedDotMode = mode;
        notifyChanged();
    }

    public int getEndRedDotMode() {
        return endRedDotMode;
    }

    public void setBackgroundAnimationEnabled(boolean enabled) {
        backgroundAnimationEnabled = enabled;
    }

    public boolean isBackgroundAnimationEnabled() {
        return backgroundAnimationEnabled;
    }

    public void setIconStyle(int style) {
        iconStyle = style;
        notifyChanged();
    }

    public int getIconStyle() {
        return iconStyle;
    }

    public void setIsCustomIconRadius(boolean custom) {
        customIconRadius = custom;
    }

    public boolean isCustomIconRadius() {
        return customIconRadius;
    }

    public void setSummaryTextColor(android.content.res.ColorStateList color) {
        summaryTextColor = color;
        notifyChanged();
    }

    /** The most lines the summary takes. */
    public void setCouiSummaryLine(int lines) {
        summaryLine = lines;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View title = holder.findViewById(android.R.id.title);
        if (title instanceof TextView && hasTitleColor) {
            ((TextView) title).setTextColor(titleColor);
        }
        View summary = holder.findViewById(android.R.id.summary);
        if (summary instanceof TextView) {
            ((TextView) summary).setMaxLines(summaryLine);
            if (summaryTextColor != null) {
                ((TextView) summary).setTextColor(summaryTextColor);
            }
        }
        View widget = holder.findViewById(android.R.id.widget_frame);
        if (widget instanceof android.view.ViewGroup) {
            android.view.ViewGroup frame = (android.view.ViewGroup) widget;
            TextView assignmentView = frame.findViewWithTag("coui_assignment");
            if (assignmentView == null && (assignment != null || endRedDotMode == RED_DOT_SHOW)) {
                assignmentView = new TextView(getContext());
                assignmentView.setTag("coui_assignment");
                frame.addView(assignmentView);
            }
            if (assignmentView != null) {
                CharSequence text = assignment == null ? "" : assignment;
                // The red dot shows as a dot after the assignment.
                assignmentView.setText(endRedDotMode == RED_DOT_SHOW ? text + " \u25CF" : text);
                if (hasAssignmentColor) {
                    assignmentView.setTextColor(assignmentColor);
                }
                frame.setVisibility(View.VISIBLE);
            }
        }
    }
}
