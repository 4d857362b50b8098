/*
 * Defers a game-mode status command for one earphone until get() is called. It then sends the
 * address, code, enabled and forced values fixed at construction through the repository singleton.
 */
package com.oplus.melody.model.repository.earphone;

import app.async.TimeoutFuture;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class NoiseControlSupplier implements Supplier<Future<SetCommandStatusDTO>> {
    public final String address;
    public final int code;
    public final boolean enabled;
    public final boolean forced;

    public NoiseControlSupplier(String address, int code, boolean enabled, boolean forced) {
        this.address = address;
        this.code = code;
        this.enabled = enabled;
        this.forced = forced;
    }

    @Override // java.util.function.Supplier
    public final Future<SetCommandStatusDTO> get() {
        HeyMelodyApplication application = AppContextHolder.application;
        String address = this.address;
        int code = this.code;
        boolean enabled = this.enabled;
        boolean forced = this.forced;
        // The command is issued again on each get() call. The returned future is built only from a
        // five-second duration, with nothing from this command passed to it.
        EarphoneRepository.getInstance().setGameModeStatus(address, code, enabled, forced);
        return new TimeoutFuture<>(5L, TimeUnit.SECONDS);
    }
}
