/*
 * Recovers from failed futures; the behaviour is chosen by kind. Kinds 0 and 1 log the failure,
 * report error code 0 with a bin-file or audio-file message to a ZenModeListener, and return the
 * payload File so the chain can continue. Other kinds treat the owner as an EarphoneRepository.
 * When a timeout hits a device whose status shows battery on at least one earbud, they return that
 * device's stored info; in every other case they rethrow a new error carrying the original
 * message.
 */
package com.oplus.melody.model.repository.zenmode;

import app.async.ErrorFactory;

import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneStatus;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import java.io.File;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class ZenModeErrorRecovery implements Function {
    public final int kind;
    public final Object owner;
    public final String key;
    public final Object payload;

    public ZenModeErrorRecovery(int kind, Object owner, Object payload, String key) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
        this.payload = payload;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        Object payload = this.payload;
        String key = this.key;
        Object owner = this.owner;
        int kind = this.kind;
        Throwable error = (Throwable) obj;
        switch (kind) {
            case 0:
                LogUtil.e("ZenModeRepository", "downloadZenModeAudioResource", error);
                ((ZenModeListener) owner).onError(key, 0, "Download zenmode audio bin file fail!");
                // Returning the fallback file keeps the chain going even though the listener has
                // already been told of the error.
                return (File) payload;
            case 1:
                LogUtil.e("ZenModeRepository", "downloadZenModeAudioResource", error);
                ((ZenModeListener) owner).onError(key, 0, "Download zenmode audio file fail!");
                return (File) payload;
            default:
                EarphoneRepository earphoneRepository = (EarphoneRepository) owner;
                // Only the cause is checked, so a TimeoutException passed in directly, not
                // wrapped, goes to the rethrow.
                if (error.getCause() instanceof TimeoutException) {
                    EarphoneStatus earphoneStatus = earphoneRepository.statusMap.get(key);
                    if (earphoneStatus != null) {
                        EarphoneStatus.BatteryStatus leftBatteryStatus = earphoneStatus.getLeftBatteryStatus();
                        Pattern pattern = EarphoneUtils.PATTERN;
                        // Both earbuds must be missing or at zero or below to rethrow. For
                        // example, left 0 and right 45 returns the device info.
                        if (leftBatteryStatus == null || leftBatteryStatus.getBattery() <= 0) {
                            EarphoneStatus.BatteryStatus rightBatteryStatus = earphoneStatus.getRightBatteryStatus();
                            if (rightBatteryStatus == null || rightBatteryStatus.getBattery() <= 0) {
                                throw ErrorFactory.create(0, ErrorFactory.messageOf(error));
                            }
                        }
                        // Here the payload is a text label, used only in the log line.
                        LogUtil.v("EarphoneRepository", ((String) payload) + " from timeout");
                        return DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(key);
                    }
                }
                throw ErrorFactory.create(0, ErrorFactory.messageOf(error));
        }
    }
}
