/*
 * Web login screen built on AccountWebViewActivity. It finishes itself when a local login-success
 * broadcast arrives. It also forwards the launching intent's extras to a caller-supplied
 * ResultReceiver when they carry a trace id. onCreate reads that receiver before calling
 * saveTraceId, which needs it, and then registers the broadcast receiver, which onDestroy
 * unregisters. onNewIntent repeats the trace id forwarding for intents delivered to the running
 * activity.
 */
package com.platform.usercenter.account.sdk.open.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.platform.account.webview.activity.AccountWebViewActivity;
import com.platform.usercenter.common.util.AcLogUtil;


public class AcOpenWebActivity extends AccountWebViewActivity {

    private static final String TAG = "AcOpenWebActivity";

    private LoginSuccessBroadcast mLoginSuccessBroadCast;

    private ResultReceiver mWebViewOpenResultReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter successIntentFilter = new IntentFilter("com.account.open.action.broadcast.login_success");
        mLoginSuccessBroadCast = new LoginSuccessBroadcast();
        AcLogUtil.i(TAG, "register login success broadcast");

        // This must be read before saveTraceId runs, because that method sends nothing while the
        // receiver is null.
        mWebViewOpenResultReceiver = getIntent().getParcelableExtra("key_result_receiver");
        // 将TraceId传给外部端
        saveTraceId(getIntent());

        // Because it is registered with LocalBroadcastManager, only broadcasts sent in-process
        // through that manager reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLoginSuccessBroadCast, successIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AcLogUtil.i(TAG, "unregister login broadcast");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginSuccessBroadCast);
    }

    private void saveTraceId(Intent it) {
        String traceId = it.getStringExtra("TRACEID_CALLBACK_KEY");
        // The receiver gets every extra of the given intent with RESULT_OK, and only when the
        // trace id is non-empty and a receiver came with the launch intent.
        if(!TextUtils.isEmpty(traceId) && mWebViewOpenResultReceiver!=null){
            mWebViewOpenResultReceiver.send(Activity.RESULT_OK, it.getExtras());
            getIntent().putExtra("key_result_receiver", mWebViewOpenResultReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 将TraceId传给外部端
        saveTraceId(intent);
    }

    public class LoginSuccessBroadcast extends BroadcastReceiver {

        /**
         * The private constructor leaves creation to the outer activity. As an inner class, the
         * receiver's finish() call closes that activity.
         */
        private LoginSuccessBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AcLogUtil.i(TAG, "LoginSuccessBroadcast receive");
            String action = intent.getAction();
            // The filter already limits the action; this check keeps finish() tied to the
            // login-success action alone.
            if ("com.account.open.action.broadcast.login_success".equals(action)) {
                AcLogUtil.i(TAG, "LoginSuccessBroadcast receive LOGIN_SUCCESS_BROADCAST_ACTION, " +
                        "finish login page");
                finish();
            }
        }
    }
}
