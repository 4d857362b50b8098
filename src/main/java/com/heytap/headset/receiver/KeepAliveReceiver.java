package com.heytap.headset.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.headset.service.KeepAliveFgService;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;

import app.melody.PrivacyPreferences;

/**
 * Starts the keep-alive service again after a restart of the phone or an update of the app. The lab
 * switch enables this receiver while keep-alive is on and disables it when it is turned off.
 */
public class KeepAliveReceiver extends BroadcastReceiver {
    private static final String TAG = "KeepAliveReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        LogUtil.d(TAG, "onReceive " + action);
        if (!PrivacyPreferences.isDiscoveryDialogEnabled()) {
            return;
        }
        ServiceUtils.startForegroundService(context, new Intent(context, KeepAliveFgService.class));
    }
}
