package com.platform.usercenter.account.sdk.open.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.platform.usercenter.account.ams.ILogoutCallback;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the sign-out broadcast and tells the registered logout callbacks.
 */
public class AcOpenAccountOperateReceiver extends BroadcastReceiver {
    private static final String TAG = "AcOpenAccountOperateReceiver";
    private static final String KEY_TRACE_ID = "traceId";

    /** Shared by every receiver; AcOpenAccountManager adds and removes the callbacks. */
    public static final List<ILogoutCallback> logoutCallbacks = new CopyOnWriteArrayList<>();

    /** Tells this app (and the other apps of the device that use the SDK) that the account signed out. */
    public static void sendLogoutBroadcast(Context context, String traceId) {
        Intent intent = new Intent(AcOpenConstant.getActionLogoutXor8());
        intent.putExtra(KEY_TRACE_ID, traceId);
        AcLogUtil.i(TAG, "sendLogoutBroadcast traceId=" + traceId);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !AcOpenConstant.getActionLogoutXor8().equals(intent.getAction())) {
            return;
        }
        AcLogUtil.i(TAG, "onReceive logout, traceId=" + intent.getStringExtra(KEY_TRACE_ID));
        for (ILogoutCallback callback : logoutCallbacks) {
            callback.onLogout();
        }
    }
}
