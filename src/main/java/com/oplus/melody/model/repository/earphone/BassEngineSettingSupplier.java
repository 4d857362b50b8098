/*
 * Sends the bass engine range and level for one device. get() fills command intent 1066 with the
 * address and the minimum, maximum and current values, starts the application service with it and
 * returns a five-second TimeoutFuture.
 */
package com.oplus.melody.model.repository.earphone;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class BassEngineSettingSupplier implements Supplier {
    public final int minValue;
    public final int maxValue;
    public final int currentValue;
    public final String address;

    /**
     * Arguments are stored as given, and nothing checks that the current value lies between the
     * minimum and the maximum, so a call such as (0, 10, 15) is sent unchanged.
     */
    public BassEngineSettingSupplier(int minValue, int maxValue, int currentValue, String address) {
        this.address = address;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
    }

    @Override
    public Object get() {
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
        Intent intent = ServiceUtils.commandIntent(1066, heyMelodyApplication);
        intent.putExtra("param_address", this.address);
        intent.putExtra("param_bass_engine_min_value", this.minValue);
        intent.putExtra("param_bass_engine_max_value", this.maxValue);
        intent.putExtra("param_bass_engine_current_value", this.currentValue);
        ServiceUtils.startService(heyMelodyApplication, intent);
        return new TimeoutFuture(5L, TimeUnit.SECONDS);
    }
}
