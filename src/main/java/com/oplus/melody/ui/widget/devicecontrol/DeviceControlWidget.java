package com.oplus.melody.ui.widget.devicecontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mode.ModeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row of mode buttons, one per {@link ModeItem}: each shows the item's name and icon, is
 * selected and enabled as its item says, and a click on an enabled one goes to the listener.
 * setEnable turns the whole row on or off.
 */
public class DeviceControlWidget extends LinearLayout {
    private List<ModeItem> modeList = Collections.emptyList();
    private OnItemClickListener itemClickListener;
    private boolean enable = true;

    public DeviceControlWidget(Context context) {
        this(context, null);
    }

    public DeviceControlWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public List<ModeItem> getModeList() {
        return modeList;
    }

    public void setModeList(List<ModeItem> list) {
        this.modeList = list == null ? Collections.emptyList() : new ArrayList<>(list);
        bindModes();
    }

    /** The same as setModeList: the list is shown again with its items' current state. */
    public void updateModeList(List<ModeItem> list) {
        setModeList(list);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        setEnabled(enable);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enable && modeList.get(i).isEnabled());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void bindModes() {
        // The buttons are reused while the number of modes stays the same.
        if (getChildCount() != modeList.size()) {
            removeAllViews();
            for (int i = 0; i < modeList.size(); i++) {
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(v -> {
                    ModeItem item = modeList.get(index);
                    if (itemClickListener != null && enable && item.isEnabled()) {
                        itemClickListener.onItemClick(index, item);
                    }
                });
                addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        for (int i = 0; i < modeList.size(); i++) {
            ModeItem item = modeList.get(i);
            TextView button = (TextView) getChildAt(i);
            button.setText(item.getName());
            if (item.getIconResId() != null) {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.getIconResId(), 0, 0);
            } else {
                button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, item.getIcon(), null, null);
            }
            button.setSelected(item.isSelected());
            button.setActivated(item.isSelected());
            button.setEnabled(enable && item.isEnabled());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index, ModeItem item);
    }
}
