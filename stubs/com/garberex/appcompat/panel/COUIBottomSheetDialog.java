package com.garberex.appcompat.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Stand-in for the UI kit's bottom sheet dialog: Material's bottom sheet whose content sits in a
 * COUIPanelContentLayout (drag handle, content, button bar).
 */
public class COUIBottomSheetDialog extends BottomSheetDialog {

    private final COUIPanelContentLayout panel;
    private View.OnTouchListener outSideViewTouchListener;

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        panel = new COUIPanelContentLayout(getContext());
        super.setContentView(panel);
    }

    @Override
    public void setContentView(View view) {
        panel.setContent(view);
    }

    @Override
    public void setContentView(int layoutResId) {
        panel.setContent(getLayoutInflater().inflate(layoutResId, panel, false));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        panel.setContent(view);
    }

    public COUIPanelContentLayout getDragableLinearLayout() {
        return panel;
    }

    public Button getCenterButton() {
        return panel.getCenterButton();
    }

    public void setNavColor(int color) {
        Window window = getWindow();
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }

    /** A touch outside the sheet goes to this listener first. */
    public void setOutSideViewTouchListener(View.OnTouchListener listener) {
        outSideViewTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (outSideViewTouchListener != null && outSideViewTouchListener.onTouch(panel, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The sheet closes at once either way; the flag asked for an animation. */
    public void dismiss(boolean animate) {
        dismiss();
    }

    /** The sheet keeps its size when the window changes; the flag is accepted for callers. */
    public void setFollowWindowChange(boolean follow) {
    }
}
