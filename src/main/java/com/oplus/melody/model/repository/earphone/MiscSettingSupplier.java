/*
 * Sends one integer setting for one device, chosen by commandType when get() runs. Types 0, 1 and
 * 2 put the value into command intents 1034, 1085 and 1082 with the address and start the
 * application service. Any other type passes the value to EarphoneRepository.setIntParamAsync with
 * parameter id 2. Each path returns a new five-second TimeoutFuture.
 */
package com.oplus.melody.model.repository.earphone;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class MiscSettingSupplier implements Supplier {
    public final String address;
    public final int commandType;
    public final int value;

    /**
     * The meaning of the value depends on commandType, going by the extra keys: a noise action for
     * 0, a volume value for 1 and an AI summary type for 2.
     */
    public MiscSettingSupplier(String address, int value, int commandType) {
        this.commandType = commandType;
        this.address = address;
        this.value = value;
    }

    @Override
    public Object get() {
        switch (this.commandType) {
            // Reached for any type without a case, for example 3 or -1, and nothing is sent
            // through the service here.
            default: {
                EarphoneRepository.getInstance().setIntParamAsync(2, this.value, this.address);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 0: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1034, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_noise_action", this.value);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 1: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1085, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_volume_value_info", this.value);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            // Case 2 has no body, so it drops out of the switch to the command 1082 block below.
            case 2: 
        }
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
        Intent intent = ServiceUtils.commandIntent(1082, heyMelodyApplication);
        intent.putExtra("param_address", this.address);
        intent.putExtra("param_ai_summary_type", this.value);
        ServiceUtils.startService(heyMelodyApplication, intent);
        return new TimeoutFuture(5L, TimeUnit.SECONDS);
    }
}
