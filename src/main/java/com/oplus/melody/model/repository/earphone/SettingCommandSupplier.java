/*
 * Defers a setting command chosen by mode. Mode 0 switches find mode on or off, and any other mode
 * sends game-mode status with code 11 and forced set to true. Both paths go through the repository
 * singleton and return a future built from a five-second duration.
 */
package com.oplus.melody.model.repository.earphone;

import app.async.TimeoutFuture;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class SettingCommandSupplier implements Supplier<Future<SetCommandStatusDTO>> {
    public final int mode;
    public final String address;
    public final boolean enabled;

    public SettingCommandSupplier(String address, int mode, boolean enabled) {
        this.mode = mode;
        this.address = address;
        this.enabled = enabled;
    }

    @Override // java.util.function.Supplier
    public final Future<SetCommandStatusDTO> get() {
        switch (this.mode) {
            case 0:
                HeyMelodyApplication application = AppContextHolder.application;
                boolean enabled = this.enabled;
                // The find-mode path uses only the address and the enabled flag.
                EarphoneRepository.getInstance().setFindMode(this.address, enabled);
                return new TimeoutFuture<>(5L, TimeUnit.SECONDS);
            // Unlike NoiseControlSupplier, this branch fixes the code and the forced flag, so only
            // the address and enabled come from the caller.
            default:
                HeyMelodyApplication otherApplication = AppContextHolder.application;
                boolean otherEnabled = this.enabled;
                EarphoneRepository.getInstance().setGameModeStatus(this.address, 11, otherEnabled, true);
                return new TimeoutFuture<>(5L, TimeUnit.SECONDS);
        }
    }
}
