/*
 * Builds a frame in code with two centred children: a spinner, and a vertical block holding a
 * network error message and a retry button. showLoading and showError each set both children's
 * visibility, so whichever was called last decides which one is shown. The error block starts
 * gone, so a new layout shows the spinner.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oplus.melody.R;

/**
 * The page that a screen shows while its content loads (a spinner) or when loading failed (the
 * network error and a retry button).
 */
public class MelodyErrorLayout extends FrameLayout {
    private final ProgressBar mLoading;
    private final LinearLayout mError;
    private final Button mRetry;

    public MelodyErrorLayout(Context context) {
        this(context, null);
    }

    public MelodyErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mError = new LinearLayout(context);
        mError.setOrientation(LinearLayout.VERTICAL);
        mError.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView message = new TextView(context);
        message.setText(R.string.melody_common_network_error);
        mError.addView(message);
        mRetry = new Button(context);
        mRetry.setText(R.string.melody_ui_firmware_upgrade_retry_button);
        mError.addView(mRetry);
        addView(mError, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // This is the starting state: spinner visible, error hidden.
        mError.setVisibility(View.GONE);
    }

    /** Shows the error; the retry button calls the listener. */
    public void showError(View.OnClickListener retryListener) {
        // Each call replaces the previous retry listener before the block appears, so the visible
        // button always runs the latest one.
        mRetry.setOnClickListener(retryListener);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
    }

    /** Shows the spinner. */
    public void showLoading() {
        mError.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }
}
