/*
 * Brand filter button made from the inflated rl_filter_brand_btn layout and its tv_btn text view.
 * The constructor makes that text view focusable, touch-focusable and clickable, and attaches a
 * BrandButtonFocusListener built with this view. The static getters let that listener reach the
 * text view, the self reference and the item listener. itemListener stays null until
 * setItemListener is called.
 */
package com.heytap.headset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.headset.main.widget.BrandButtonFocusListener;
import app.headset.main.widget.BrandButtonListener;

import com.heytap.headset.R;

public class AllDeviceBtnTextView extends RelativeLayout {

    public TextView textView;
    public BrandButtonListener itemListener;
    /**
     * Always equal to this; it is assigned first in the constructor.
     */
    public AllDeviceBtnTextView self;

    /**
     * Delegates to the attrs constructor, which inflates the layout.
     */
    public AllDeviceBtnTextView(Context context) {
        this(context, null);
    }

    public AllDeviceBtnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
        // Inflates straight into this RelativeLayout, so tv_btn is a child found by the next
        // lookup.
        LayoutInflater.from(context).inflate(R.layout.rl_filter_brand_btn, this);
        textView = findViewById(R.id.tv_btn);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setClickable(true);
        textView.setOnFocusChangeListener(new BrandButtonFocusListener(this));
    }

    // Accessors used by BrandButtonFocusListener
    public static TextView getTextView(AllDeviceBtnTextView view) {
        return view.textView;
    }

    public static AllDeviceBtnTextView getSelf(AllDeviceBtnTextView view) {
        return view.self;
    }

    public static BrandButtonListener getItemListener(AllDeviceBtnTextView view) {
        return view.itemListener;
    }

    public void setItemListener(BrandButtonListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setText(String text) {
        // Writes to the inner text view, which exists once construction finishes.
        this.textView.setText(text);
    }
}
