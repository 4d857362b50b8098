/*
 * Sends the service command 1077 with the address, sound type and enable flag as intent extras,
 * then returns a five-second TimeoutFuture. GameSoundHandler calls this inside
 * ConcurrentHashMap.compute, so one intent goes out for each accepted set request.
 */
package app.dispatch3;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class SetGameSoundTypeSupplier implements Supplier {
    public final String address;
    public final boolean enable;
    public final int soundType;

    public SetGameSoundTypeSupplier(String str, int soundType, boolean enable) {
        this.address = str;
        this.soundType = soundType;
        this.enable = enable;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.application;
        Intent intent = ServiceUtils.commandIntent(1077, heyMelodyApplication);
        // These extra names are the contract with the service side; renaming one breaks the
        // command.
        intent.putExtra("param_address", this.address);
        intent.putExtra("param_game_sound_type", this.soundType);
        intent.putExtra("param_game_sound_type_enable", this.enable);
        ServiceUtils.startService(heyMelodyApplication, intent);
        // Nothing here completes the future; the five-second limit comes from TimeoutFuture
        // itself.
        return new TimeoutFuture(5L, TimeUnit.SECONDS);
    }
}
