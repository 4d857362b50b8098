package com.oplus.melody.ui.component.detail.zenmode.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oplus.melody.common.util.LogUtil;

/**
 * The zen mode page's receiver for the zen mode OTA and scene notification broadcasts
 * (ZenModeFragment registers it for the page's whole life). It is made with no owner, so it
 * touches no page; nothing in the tree sends these broadcasts or says what they carry, so it
 * only logs what it gets.
 */
public final class ZenModeSceneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("ZenModeSceneReceiver", "onReceive " + (intent != null ? intent.getAction() : null));
    }
}
