package com.platform.usercenter.account.sdk.open.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import b0.BroadcastDispatcher;

import com.platform.account.webview.activity.AccountWebViewActivity;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.ArrayList;

/**
 * Web page that finishes itself on the login-success broadcast. When a trace id arrives, it passes
 * the intent extras to the caller's ResultReceiver.
 */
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

        // Must be read before saveTraceId, which sends nothing while the receiver is null.
        mWebViewOpenResultReceiver = getIntent().getParcelableExtra("key_result_receiver");
        // 将TraceId传给外部端
        saveTraceId(getIntent());

        // register the receiver with the in-process broadcast dispatcher, by receiver and by action
        BroadcastDispatcher dispatcher = BroadcastDispatcher.getInstance(this);
        LoginSuccessBroadcast receiver = mLoginSuccessBroadCast;
        // The same record object goes in the per-receiver list and in the list for each filter
        // action. onDestroy relies on that pairing to remove both.
        synchronized (dispatcher.receivers) {
            BroadcastDispatcher.ReceiverRecord record =
                    new BroadcastDispatcher.ReceiverRecord(successIntentFilter, receiver);
            ArrayList<BroadcastDispatcher.ReceiverRecord> records = dispatcher.receivers.get(receiver);
            if (records == null) {
                records = new ArrayList<>(1);
                dispatcher.receivers.put(receiver, records);
            }
            records.add(record);
            for (int i = 0; i < successIntentFilter.countActions(); i++) {
                String action = successIntentFilter.getAction(i);
                ArrayList<BroadcastDispatcher.ReceiverRecord> actionRecords = dispatcher.actions.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    dispatcher.actions.put(action, actionRecords);
                }
                actionRecords.add(record);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AcLogUtil.i(TAG, "unregister login broadcast");
        // remove the receiver from the dispatcher and drop its records from every action it listened to
        BroadcastDispatcher dispatcher = BroadcastDispatcher.getInstance(this);
        LoginSuccessBroadcast receiver = mLoginSuccessBroadCast;
        synchronized (dispatcher.receivers) {
            // Every record of this receiver is flagged dead.
            ArrayList<BroadcastDispatcher.ReceiverRecord> records = dispatcher.receivers.remove(receiver);
            if (records != null) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    BroadcastDispatcher.ReceiverRecord record = records.get(i);
                    record.dead = true;
                    for (int j = 0; j < record.filter.countActions(); j++) {
                        String action = record.filter.getAction(j);
                        ArrayList<BroadcastDispatcher.ReceiverRecord> actionRecords = dispatcher.actions.get(action);
                        if (actionRecords != null) {
                            // Walks back to front so removing index k leaves unvisited entries in
                            // place. Matching is by receiver identity, so other receivers on the
                            // same action stay.
                            for (int k = actionRecords.size() - 1; k >= 0; k--) {
                                BroadcastDispatcher.ReceiverRecord actionRecord = actionRecords.get(k);
                                if (actionRecord.receiver == receiver) {
                                    actionRecord.dead = true;
                                    actionRecords.remove(k);
                                }
                            }
                            // An action with no receivers left is dropped from the map.
                            if (actionRecords.size() <= 0) {
                                dispatcher.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends RESULT_OK with all extras only when the trace id is non-empty and a receiver was
     * passed, then puts the receiver back on getIntent().
     */
    private void saveTraceId(Intent it) {
        String traceId = it.getStringExtra("TRACEID_CALLBACK_KEY");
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

    /**
     * Inner class, so finish() closes the enclosing activity. Intents with any other action are
     * only logged.
     */
    public class LoginSuccessBroadcast extends BroadcastReceiver {

        private LoginSuccessBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            AcLogUtil.i(TAG, "LoginSuccessBroadcast receive");
            String action = intent.getAction();
            if ("com.account.open.action.broadcast.login_success".equals(action)) {
                AcLogUtil.i(TAG, "LoginSuccessBroadcast receive LOGIN_SUCCESS_BROADCAST_ACTION, " +
                        "finish login page");
                finish();
            }
        }
    }
}
