// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.activity.OnBackPressedDispatcher;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A dialog that shows its content as a panel at the bottom of the window: Material's bottom sheet
 * (callers take its behavior and hold it as a BottomSheetDialog).
 */
public class COUIBottomSheetDialog extends BottomSheetDialog {
    private final COUIPanelContentLayout panel;
    private final OnBackPressedDispatcher onBackPressedDispatcher =
            new OnBackPressedDispatcher(() -> COUIBottomSheetDialog.super.onBackPressed());
    private View.OnTouchListener outSideViewTouchListener;
    private boolean cancelOnTouchOutside = true;
    private boolean followWindowChange;
    private int navColor = Color.TRANSPARENT;
    private Integer panelBackgroundTintColor;

    public COUIBottomSheetDialog(Context context) {
        this(context, 0);
    }

    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        panel = new COUIPanelContentLayout(getContext());
        panel.setBackgroundColor(Color.WHITE);
        super.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setNavigationBarColor(navColor);
        }
    }

    @Override
    public void setContentView(View view) {
        panel.setContent(view);
    }

    @Override
    public void setContentView(int layoutResId) {
        panel.setContent(getLayoutInflater().inflate(layoutResId, panel.getContentLayout(), false));
    }

    /**
     * The params are dropped in this stub and the view goes into the panel as its content, unlike
     * Dialog's own setContentView(View, LayoutParams), which lays the view out with the params
     * given.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        panel.setContent(view);
    }

    public COUIPanelContentLayout getDragableLinearLayout() {
        return panel;
    }

    /** The panel's current height in pixels. */
    public int getDialogHeight() {
        return panel.getHeight();
    }

    /** The tallest the panel may be: the window's height. */
    public int getDialogMaxHeight() {
        Window window = getWindow();
        View decor = window == null ? null : window.getDecorView();
        return decor != null && decor.getHeight() > 0 ? decor.getHeight()
                : getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public Button getCenterButton() {
        return panel.getCenterButton();
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }

    public void setOutSideViewTouchListener(View.OnTouchListener listener) {
        outSideViewTouchListener = listener;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        cancelOnTouchOutside = cancel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (outSideViewTouchListener != null && event.getAction() == MotionEvent.ACTION_DOWN
                && event.getY() < 0 && outSideViewTouchListener.onTouch(panel, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isCanceledOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    public void setNavColor(int color) {
        navColor = color;
        Window window = getWindow();
        if (window != null) {
            window.setNavigationBarColor(color);
        }
    }

    public void setPanelBackgroundTintColor(int color) {
        panelBackgroundTintColor = color;
        panel.setBackgroundColor(color);
    }

    public Integer getPanelBackgroundTintColor() {
        return panelBackgroundTintColor;
    }

    public void setFollowWindowChange(boolean follow) {
        followWindowChange = follow;
    }

    public boolean isFollowWindowChange() {
        return followWindowChange;
    }

    /** Dismisses the panel; with animate false it goes at once. */
    public void dismiss(boolean animate) {
        dismiss();
    }
}
