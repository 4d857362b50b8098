/*
 * Deprecated captcha screen that lays out its own dialog-style view instead of the base activity's
 * full-screen container. The base onCreate calls initView with the page HTML. initView inflates
 * the layout, computes the pixel size from the Intent, wires the cancel button and inserts the
 * captcha view, whose results come back through the two listener methods. The computed size is
 * kept across recreation through the saved instance state.
 */
package com.platform.usercenter.sdk.captcha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

@Deprecated
public class UCCaptchaDialogActivity extends UCCaptchaVerifyActivity implements UCVerifyCaptcha.UCCaptchaVerifyLisenter {

    private CaptchaPageResponse.DialogSize mDialogSize;

    private static final String KEY_SAVEINSTANCE_DIALOGSIZE = "SAVEINSTANCE_DIALOGSIZE";

    /**
     * Derives pixel sizes from the Intent extra. A missing or non-positive height falls back to a
     * dimension resource, a missing or non-positive width to the full screen width, and positive
     * values are scaled by density. For example, height 300 at density 2.0 becomes 600 px.
     */
    private void initData() {
        Intent intent = getIntent();
        mDialogSize = intent.getParcelableExtra("EXTRA_CAPTCHA_DIALOG_SIZE");
        if (mDialogSize == null) {
            mDialogSize = new CaptchaPageResponse.DialogSize();
        }
        if (mDialogSize.dialogHeight <= 0) {
            mDialogSize.dialogHeight = getResources().getDimensionPixelOffset(R.dimen.captcha_dialog_height_default);
        } else {
            mDialogSize.dialogHeight = (int) (mDialogSize.dialogHeight * getResources().getDisplayMetrics().density);
        }

        if (mDialogSize.dialogWidth <= 0) {
            mDialogSize.dialogWidth = getResources().getDisplayMetrics().widthPixels;
        } else {
            mDialogSize.dialogWidth = (int) (mDialogSize.dialogWidth * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void initView(String html) {
        // The layout must be set before findViewById, and initData must run before mDialogSize is
        // read below.
        setContentView(R.layout.widget_uc_captcha_dialog_layout);
        initData();
        findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button sends a cancel result, and sendResult then finishes the
                // activity.
                sendCancelResult();
            }
        });
        RelativeLayout container = findViewById(R.id.web_container);
        // This activity is passed as the listener, so verification outcomes arrive at onVerifyFail
        // and onVerifySuccess.
        View webView = UCVerifyCaptcha.getVerifyCaptcha().getCaptchaView(UCCaptchaDialogActivity.this, html, mDialogSize.dialogHeight, UCCaptchaDialogActivity.this);
        container.addView(webView);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mDialogSize = savedInstanceState.getParcelable(KEY_SAVEINSTANCE_DIALOGSIZE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(KEY_SAVEINSTANCE_DIALOGSIZE, mDialogSize);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVerifyFail() {
        sendFailResult();
    }

    @Override
    public void onVerifySuccess(String code) {
        sendSuccessResult(code);
    }
}
