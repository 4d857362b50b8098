/*
 * Bound service built on RpcCallerVerifier that logs its lifecycle events and hands clients the
 * inherited binder.
 */
package com.oplus.melody.alive.service;

import android.content.Intent;
import android.os.IBinder;

import com.oplus.melody.common.util.LogUtil;

import app.rpc.security.RpcCallerVerifier;

public class HeadsetRpcMsgService extends RpcCallerVerifier {
    @Override
    public final IBinder onBind(Intent intent) {
        LogUtil.debug("HeadsetRpcMsgService", "m_event_start.onBind");
        return binder;
    }

    @Override
    public final void onCreate() {
        LogUtil.i("HeadsetRpcMsgService", "onCreate: ");
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int i10, int i11) {
        LogUtil.debug("HeadsetRpcMsgService", "m_event_start.onStartCommand");
        super.onStartCommand(intent, i10, i11);
        // Returns 2, Android's START_NOT_STICKY, so the system does not recreate the service after
        // killing it unless new start intents are pending.
        return 2;
    }
}
