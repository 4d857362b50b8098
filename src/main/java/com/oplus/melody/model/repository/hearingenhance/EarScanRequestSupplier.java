/*
 * Sends ear-scan data to the earphones through the app's background service, then returns a future
 * for the caller to wait on. The address, action type, id and data are fixed at construction and
 * copied into a new command intent on each get() call.
 */
package com.oplus.melody.model.repository.hearingenhance;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class EarScanRequestSupplier implements Supplier {
    public final String address;
    public final int actionType;
    public final int uid;
    public final byte[] scanData;

    public EarScanRequestSupplier(String address, int actionType, int uid, byte[] scanData) {
        this.address = address;
        this.actionType = actionType;
        this.uid = uid;
        this.scanData = scanData;
    }

    @Override
    public final Object get() {
        HeyMelodyApplication app = AppContextHolder.application;
        Intent intent = ServiceUtils.commandIntent(1060, app);
        intent.putExtra("param_address", this.address);
        intent.putExtra("param_hearing_action_type", actionType);
        intent.putExtra("param_hearing_uid", uid);
        intent.putExtra("param_ear_scan_data", scanData);
        // The service is started before the future is created.
        ServiceUtils.startService(app, intent);
        // The future is not linked to the intent, and nothing here completes it; it only carries a
        // five-second limit.
        return new TimeoutFuture<>(5L, TimeUnit.SECONDS);
    }
}
