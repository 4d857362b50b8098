/*
 * Base captcha activity that receives the page HTML and a reply Messenger through its Intent,
 * shows the captcha view, and sends a success, cancel or fail result back before finishing.
 * onCreate validates the extras and calls initView, which subclasses override to change the
 * layout. Back, the action-bar home item and, when requested, the Home key all produce a cancel
 * result. Every send helper goes through sendResult, which finishes the activity whether or not
 * delivery worked.
 */
package com.platform.usercenter.sdk.captcha;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import ui.ActivityHelper;

public class UCCaptchaVerifyActivity extends AppCompatActivity implements HomeKeyDispacherHelper.HomeKeyDispatcherListener {
    /**
     * Reply channel taken from the Intent. It is nulled in onDestroy, so sends after that point
     * are skipped.
     */
    private Messenger mRemoteMessenger;
    /**
     * Created only when EXTRA_CAPTCHA_HOMEKEY_2_FINISH is true. Otherwise it stays null and
     * Home-key presses are not watched.
     */
    private HomeKeyDispacherHelper mHomeKeyDispatcherHelper;

    private static final String TAG = "UCCaptchaVerifyActivity";
    public static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

    /**
     * Default layout: a full-width container holding the captcha view at a fixed requested height
     * of 1920. Results are forwarded to the send helpers.
     */
    public void initView(String html) {
        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View webView = UCVerifyCaptcha.getVerifyCaptcha().getCaptchaView(UCCaptchaVerifyActivity.this, html, 1920, new UCVerifyCaptcha.UCCaptchaVerifyLisenter() {
            @Override
            public void onVerifyFail() {
                sendFailResult();
            }

            @Override
            public void onVerifySuccess(String code) {
                sendSuccessResult(code);
            }
        });
        container.addView(webView);
        container.setFitsSystemWindows(true);
        setContentView(container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = ActivityHelper.NAME;
        ActivityHelper.Holder.INSTANCE.apply(this);
        // let the window draw the system bar backgrounds
        Window window = getWindow();
        final View decorView = window.getDecorView();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Adds the status-bar tint bit to the existing visibility flags rather than replacing
        // them.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT);
        try {
            Intent intent = getIntent();
            boolean isFinishOnHome = intent.getBooleanExtra("EXTRA_CAPTCHA_HOMEKEY_2_FINISH", false);
            if (isFinishOnHome) {
                mHomeKeyDispatcherHelper = new HomeKeyDispacherHelper(this);
            }
            mRemoteMessenger = intent.getParcelableExtra("EXTRA_CALLBACK_MESSENGER");
            String html = intent.getStringExtra("EXTRA_CAPTCHA_HTML");
            // Without a Messenger or a page there is nothing to show, so a param-error result is
            // sent. With a null Messenger this delivers nothing and only finishes the activity.
            if (mRemoteMessenger == null || TextUtils.isEmpty(html)) {
                UCVerifyCaptcha.UCCaptchaVerifyResult resultTmp = new UCVerifyCaptcha.UCCaptchaVerifyResult();
                resultTmp.success = false;
                resultTmp.failReson = "CAPTCHA_VERIFY_FAIL_REASON_PARAM_ERROR";
                sendResult(resultTmp);
                return;
            }
            // A back press becomes a cancel result, which finishes the activity.
            getOnBackPressedDispatcher().addCallback(UCCaptchaVerifyActivity.this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    sendCancelResult();
                }
            });
            initView(html);
        } catch (Exception e) {
            Log.e(TAG, "catch exception:" + e.toString());
            sendFailResult();
        }
    }

    @Override
    public void onDestroy() {
        UCVerifyCaptcha.onDestory();
        mRemoteMessenger = null;
        super.onDestroy();
    }

    @Override
    public void onHomeKeyPress() {
        sendCancelResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up button counts as a cancel, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            sendCancelResult();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Home-key listening is registered in onStart and removed in onStop, so it is active only
        // while the activity is visible.
        if (mHomeKeyDispatcherHelper != null) {
            mHomeKeyDispatcherHelper.registerHomeKeyPress(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mHomeKeyDispatcherHelper != null) {
            mHomeKeyDispatcherHelper.unRegisterHomeKeyPress(this);
        }
    }

    public void sendSuccessResult(String code) {
        UCVerifyCaptcha.UCCaptchaVerifyResult result = new UCVerifyCaptcha.UCCaptchaVerifyResult();
        result.success = true;
        result.result = code;
        sendResult(result);
    }

    public void sendCancelResult() {
        UCVerifyCaptcha.UCCaptchaVerifyResult result = new UCVerifyCaptcha.UCCaptchaVerifyResult();
        result.success = false;
        result.failReson = "CAPTCHA_VERIFY_FAIL_REASON_CANCLE";
        sendResult(result);
    }

    public void sendFailResult() {
        UCVerifyCaptcha.UCCaptchaVerifyResult result = new UCVerifyCaptcha.UCCaptchaVerifyResult();
        result.success = false;
        result.failReson = "CAPTCHA_VERIFY_FAIL_REASON_CHECK_ERROR";
        sendResult(result);
    }

    public void sendResult(UCVerifyCaptcha.UCCaptchaVerifyResult result) {
        // The result travels in obj with a fixed what code of 111.
        Message message = Message.obtain();
        message.what = 111;
        message.obj = result;
        try {
            if (mRemoteMessenger != null) {
                mRemoteMessenger.send(message);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "catch exception:" + e.toString());
        }
        // Finishes even when the Messenger is null or sending throws, so each result helper ends
        // the activity.
        finish();
    }
}
