/*
 * Defers a recovery-time command until get() is called. It then starts the app service with
 * command intent 1037, carrying the earphone address and the recovery time, and returns a future
 * constructed with a five-second duration.
 */
package com.oplus.melody.model.repository.earphone;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class RecoveryTimeSupplier implements Supplier<Future<SetCommandStatusDTO>> {
    public final String address;
    public final byte recoveryTime;

    public RecoveryTimeSupplier(String address, byte recoveryTime) {
        this.address = address;
        this.recoveryTime = recoveryTime;
    }

    @Override // java.util.function.Supplier
    public final Future<SetCommandStatusDTO> get() {
        HeyMelodyApplication application = AppContextHolder.application;
        String address = this.address;
        byte recoveryTime = this.recoveryTime;
        Intent intent = ServiceUtils.commandIntent(1037, application);
        intent.putExtra("param_address", address);
        // The byte is widened to int before it goes into the extra, so the receiver must read an
        // int extra. The cast keeps the sign, so byte -1 is sent as -1, not 255.
        intent.putExtra("dialog_recovery_time", (int) recoveryTime);
        // Each get() call starts the service again; nothing here stops repeated calls from sending
        // the same command twice.
        ServiceUtils.startService(application, intent);
        return new TimeoutFuture<>(5L, TimeUnit.SECONDS);
    }
}
