/*
 * Sends a setting made of two integers for one device, choosing the command by commandType when
 * get() runs. Each branch puts the address and both values into a command intent, starts the
 * application service with it and returns a new five-second TimeoutFuture. The extra keys that
 * receive primaryValue and secondaryValue change with the command, so the pair means something
 * different for each type.
 */
package com.oplus.melody.model.repository.earphone;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class MultiParamSettingSupplier implements Supplier {
    public final String address;
    public final int commandType;
    public final int primaryValue;
    public final int secondaryValue;

    /**
     * Only commandType 0, 1 and 2 have cases. Any other number, for example 3, selects the
     * translation-app command 1086.
     */
    public MultiParamSettingSupplier(int primaryValue, int secondaryValue, int commandType, String address) {
        this.commandType = commandType;
        this.address = address;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public Object get() {
        switch (this.commandType) {
            default: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1086, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_translation_app_status", this.primaryValue);
                intent.putExtra("param_translation_app_type", this.secondaryValue);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 0: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1080, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                // For command 1080 the pair is sent under the generic keys param_type and
                // param_value, in that order.
                intent.putExtra("param_type", this.primaryValue);
                intent.putExtra("param_value", this.secondaryValue);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 1: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1074, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                // For command 1074, primaryValue is the game type and secondaryValue is the game
                // status.
                intent.putExtra("param_game_type", this.primaryValue);
                intent.putExtra("param_game_status", this.secondaryValue);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            // Case 2 has no body and leaves the switch, so it reaches command 1040 below, where
            // primaryValue is the spine range status and secondaryValue is its step.
            case 2: 
        }
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
        Intent intent = ServiceUtils.commandIntent(1040, heyMelodyApplication);
        intent.putExtra("param_address", this.address);
        intent.putExtra("param_spine_range_status", this.primaryValue);
        intent.putExtra("param_spine_range_step", this.secondaryValue);
        ServiceUtils.startService(heyMelodyApplication, intent);
        return new TimeoutFuture(5L, TimeUnit.SECONDS);
    }
}
