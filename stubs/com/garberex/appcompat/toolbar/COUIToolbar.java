// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** A toolbar whose title can be centred. */
public class COUIToolbar extends Toolbar {
    private boolean titleCenterStyle;

    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsTitleCenterStyle(boolean center) {
        titleCenterStyle = center;
        TextView title = findTitleView();
        if (title != null) {
            applyTitleStyle(title);
        }
    }

    public boolean getIsTitleCenterStyle() {
        return titleCenterStyle;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView view = findTitleView();
        if (view != null) {
            applyTitleStyle(view);
        }
    }

    /** Sets the title's size in sp. */
    public void setTitleTextSize(float size) {
        TextView title = findTitleView();
        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    private void applyTitleStyle(TextView title) {
        ViewGroup.LayoutParams params = title.getLayoutParams();
        if (params instanceof Toolbar.LayoutParams) {
            ((Toolbar.LayoutParams) params).gravity = titleCenterStyle ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
            title.setLayoutParams(params);
        }
    }

    private TextView findTitleView() {
        CharSequence title = getTitle();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && title != null && title.equals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
