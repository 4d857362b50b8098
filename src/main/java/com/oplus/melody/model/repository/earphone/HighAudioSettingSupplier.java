/*
 * Sends high audio codec settings for one device. get() puts the address, codec type, hi-res
 * switch status and capability value into command intent 1064, starts the application service with
 * it and returns a five-second TimeoutFuture.
 */
package com.oplus.melody.model.repository.earphone;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class HighAudioSettingSupplier implements Supplier {
    public final int allCapability;
    public final String address;
    public final int codecType;
    public final int hiresSwitchStatus;

    /**
     * Values are stored unchecked, and each get() call builds a fresh intent from them, so one
     * instance can resend the same settings.
     */
    public HighAudioSettingSupplier(int codecType, int hiresSwitchStatus, int allCapability, String address) {
        this.address = address;
        this.codecType = codecType;
        this.hiresSwitchStatus = hiresSwitchStatus;
        this.allCapability = allCapability;
    }

    @Override
    public Object get() {
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
        Intent intent = ServiceUtils.commandIntent(1064, heyMelodyApplication);
        intent.putExtra("param_address", this.address);
        intent.putExtra("param_high_audio_codec_type", this.codecType);
        intent.putExtra("param_hires_switch_status", this.hiresSwitchStatus);
        intent.putExtra("param_all_capability", this.allCapability);
        ServiceUtils.startService(heyMelodyApplication, intent);
        // Nothing ties this future to the service call, since it is built only from the
        // five-second limit.
        return new TimeoutFuture(5L, TimeUnit.SECONDS);
    }
}
