package com.garberex.appcompat.panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the UI kit's panel content layout (the body of its bottom sheet): a drag handle on
 * top, the content, and an optional bar of up to three buttons at the bottom.
 */
public class COUIPanelContentLayout extends LinearLayout {

    private final ImageView dragView;
    private final FrameLayout content;
    private LinearLayout btnBarLayout;
    private Button centerButton;

    public COUIPanelContentLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        dragView = new ImageView(context);
        dragView.setBackgroundColor(0xFFBDBDBD);
        int density = (int) context.getResources().getDisplayMetrics().density;
        LayoutParams handle = new LayoutParams(32 * density, 4 * density);
        handle.gravity = Gravity.CENTER_HORIZONTAL;
        handle.topMargin = 8 * density;
        handle.bottomMargin = 8 * density;
        addView(dragView, handle);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ImageView getDragView() {
        return dragView;
    }

    public void setContent(View view) {
        content.removeAllViews();
        if (view != null) {
            content.addView(view);
        }
    }

    public LinearLayout getBtnBarLayout() {
        return btnBarLayout;
    }

    public Button getCenterButton() {
        return centerButton;
    }

    /**
     * Sets up the bottom bar: each text that is given gets a button with its listener, left to
     * right the left, center and right one.
     */
    public void setUpBottomBar(boolean vertical, String leftText, View.OnClickListener leftListener,
                               String centerText, View.OnClickListener centerListener,
                               String rightText, View.OnClickListener rightListener) {
        if (btnBarLayout != null) {
            removeView(btnBarLayout);
        }
        btnBarLayout = new LinearLayout(getContext());
        btnBarLayout.setOrientation(vertical ? VERTICAL : HORIZONTAL);
        addButton(leftText, leftListener);
        centerButton = addButton(centerText, centerListener);
        addButton(rightText, rightListener);
        addView(btnBarLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button addButton(String text, View.OnClickListener listener) {
        if (text == null) {
            return null;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        btnBarLayout.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
