// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.tips.def;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A tip at the top of a page: an icon, a text, up to two buttons and a close button. */
public class COUIDefaultTopTips extends LinearLayout {
    private final ImageView startIcon;
    private final TextView tipsText;
    private final Button negativeButton;
    private final Button positiveButton;
    private final ImageButton closeButton;

    public COUIDefaultTopTips(Context context) {
        this(context, null);
    }

    public COUIDefaultTopTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        startIcon = new ImageView(context);
        startIcon.setVisibility(GONE);
        addView(startIcon);
        tipsText = new TextView(context);
        addView(tipsText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        negativeButton = addButton(context);
        positiveButton = addButton(context);
        closeButton = new ImageButton(context);
        closeButton.setVisibility(GONE);
        addView(closeButton);
    }

    private Button addButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(GONE);
        addView(button);
        return button;
    }

    public void setTipsText(CharSequence text) {
        tipsText.setText(text);
    }

    public void setTipsTextColor(int color) {
        tipsText.setTextColor(color);
    }

    public void setStartIcon(Drawable icon) {
        startIcon.setImageDrawable(icon);
        startIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    /** A button shows only with a text that is not empty. */
    public void setNegativeButton(CharSequence text) {
        setButton(negativeButton, text);
    }

    public void setPositiveButton(CharSequence text) {
        setButton(positiveButton, text);
    }

    private static void setButton(Button button, CharSequence text) {
        button.setText(text);
        button.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setNegativeButtonListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveButtonListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setCloseDrawable(Drawable drawable) {
        closeButton.setImageDrawable(drawable);
        closeButton.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setCloseBtnListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
