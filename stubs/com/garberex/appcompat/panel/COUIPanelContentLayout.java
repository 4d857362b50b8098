// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A bottom panel: a drag handle on top, the content, and a bar of up to three buttons below. */
public class COUIPanelContentLayout extends LinearLayout {
    private final ImageView dragView;
    private final FrameLayout contentLayout;
    private final LinearLayout btnBarLayout;
    private final Button leftButton;
    private final Button centerButton;
    private final Button rightButton;

    public COUIPanelContentLayout(Context context) {
        this(context, null);
    }

    public COUIPanelContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        dragView = new ImageView(context);
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(Color.LTGRAY);
        handle.setCornerRadius(2 * density);
        handle.setSize((int) (32 * density), (int) (4 * density));
        dragView.setImageDrawable(handle);
        LayoutParams dragParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dragParams.gravity = Gravity.CENTER_HORIZONTAL;
        dragParams.topMargin = dragParams.bottomMargin = (int) (8 * density);
        addView(dragView, dragParams);
        contentLayout = new FrameLayout(context);
        contentLayout.setId(View.generateViewId());
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        btnBarLayout = new LinearLayout(context);
        btnBarLayout.setOrientation(HORIZONTAL);
        btnBarLayout.setVisibility(GONE);
        leftButton = addBarButton(context);
        centerButton = addBarButton(context);
        rightButton = addBarButton(context);
        addView(btnBarLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button addBarButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(GONE);
        btnBarLayout.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public ImageView getDragView() {
        return dragView;
    }

    public LinearLayout getBtnBarLayout() {
        return btnBarLayout;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getCenterButton() {
        return centerButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    /** Puts the content view in the panel, in place of any earlier one. */
    public void setContent(View content) {
        contentLayout.removeAllViews();
        if (content != null) {
            contentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Sets up the button bar: each button shows when its text is given. With showDivider the bar
     * gets a line above it.
     */
    public void setUpBottomBar(boolean showDivider, String leftText, View.OnClickListener leftListener,
                               String centerText, View.OnClickListener centerListener,
                               String rightText, View.OnClickListener rightListener) {
        boolean any = setUpButton(leftButton, leftText, leftListener);
        any |= setUpButton(centerButton, centerText, centerListener);
        any |= setUpButton(rightButton, rightText, rightListener);
        btnBarLayout.setVisibility(any ? VISIBLE : GONE);
        btnBarLayout.setBackgroundColor(showDivider ? Color.LTGRAY : Color.TRANSPARENT);
    }

    private static boolean setUpButton(Button button, String text, View.OnClickListener listener) {
        if (text == null) {
            button.setVisibility(GONE);
            return false;
        }
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
        return true;
    }
}
