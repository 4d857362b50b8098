/*
 * Turns one integer setting for one device into a command, picking the target by commandType when
 * get() runs. Most cases put the value into a command intent with the device address and start the
 * application service. Two cases hand the value to EarphoneRepository.setIntParamAsync instead.
 * Every path returns a new five-second TimeoutFuture that is not tied to the command sent.
 */
package com.oplus.melody.model.repository.earphone;

import android.content.Intent;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.EqualizerModeInfo;
import com.oplus.melody.common.util.AppContextHolder;

import app.async.TimeoutFuture;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public final class EarphoneSettingSupplier implements Supplier {
    /**
     * Selects the branch in get(): 0 to 7 pick a specific command, and any other number falls to
     * the noise-mode command.
     */
    public final int commandType;
    public final int value;
    public final String address;

    /**
     * Both constructors store the same three fields and differ only in parameter order, so (addr,
     * 4, 3) and (4, addr, 3) both mean value 4 with command type 3.
     */
    public EarphoneSettingSupplier(String address, int value, int commandType) {
        this.commandType = commandType;
        this.address = address;
        this.value = value;
    }

    public EarphoneSettingSupplier(int value, String address, int commandType) {
        this.commandType = commandType;
        this.value = value;
        this.address = address;
    }

    @Override
    public Object get() {
        switch (this.commandType) {
            // Java runs this block for any commandType without a matching case, for example -1 or
            // 8. It sends command 1014 with a noise mode info of type 1 that carries the value.
            default: {
                CurrentNoiseModeInfo currentNoiseModeInfo = new CurrentNoiseModeInfo();
                currentNoiseModeInfo.setType(1);
                currentNoiseModeInfo.setCurrentNoiseReductionModeValue(this.value, true);
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1014, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_current_noise_mode_info", currentNoiseModeInfo);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 0: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1042, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_headset_spatial_type", this.value);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 1: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1083, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_sync_ai_prompt_sound", this.value);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 2: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1068, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_spatial_audio_status", this.value);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 3: {
                Pattern pattern = EarphoneUtils.PATTERN;
                // The value goes in through the EqualizerModeInfo constructor, and that object,
                // not the bare integer, becomes the intent extra.
                EqualizerModeInfo equalizerModeInfo = new EqualizerModeInfo(this.value);
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1015, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_equalizer_mode_info", equalizerModeInfo);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 4: {
                // Cases 4 and 5 send no intent themselves. They pass the value to setIntParamAsync
                // with parameter ids 6 and 5, and the future returned is not linked to that call.
                EarphoneRepository.getInstance().setIntParamAsync(6, this.value, this.address);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 5: {
                EarphoneRepository.getInstance().setIntParamAsync(5, this.value, this.address);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            case 6: {
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
                Intent intent = ServiceUtils.commandIntent(1093, heyMelodyApplication);
                intent.putExtra("param_address", this.address);
                intent.putExtra("param_tap_level_setting_value", this.value);
                ServiceUtils.startService(heyMelodyApplication, intent);
                return new TimeoutFuture(5L, TimeUnit.SECONDS);
            }
            // Case 7 has no body, so control leaves the switch and reaches the camera-status
            // command below. No other case gets there, because each one returns.
            case 7: 
        }
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
        Intent intent = ServiceUtils.commandIntent(1036, heyMelodyApplication);
        intent.putExtra("param_address", this.address);
        intent.putExtra("param_camera_status", this.value);
        ServiceUtils.startService(heyMelodyApplication, intent);
        return new TimeoutFuture(5L, TimeUnit.SECONDS);
    }
}
