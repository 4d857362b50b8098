/*
 * Performs one of two earphone-related actions, picked by kind. Kind 0 records the current
 * wall-clock time as the last connect time of the earphone's MAC address in DeviceRepository. Any
 * other kind sends a mic-mute state change broadcast to a single named package, carrying this
 * app's package name, the device manufacturer and the earphone's name. Any failure while building
 * or sending that broadcast is caught and logged, so run does not throw from that branch.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import app.model2.DeviceRepository;

import kotlin.jvm.internal.Intrinsics;

public final class MicStateTask implements Runnable {
    public final int kind;
    public final com.oplus.melody.model.repository.earphone.EarphoneDTO earphone;

    /**
     * The earphone must be non-null for both actions, since each reads its address or name without
     * checking.
     */
    public MicStateTask(com.oplus.melody.model.repository.earphone.EarphoneDTO earphoneDTO, int kind) {
        this.kind = kind;
        this.earphone = earphoneDTO;
    }

    @Override
    public final void run() {
        com.oplus.melody.model.repository.earphone.EarphoneDTO earphoneDTO = this.earphone;
        switch (this.kind) {
            case 0:
                // System.currentTimeMillis is wall-clock time, unlike the uptime clocks used
                // elsewhere, so the stored value can be compared across reboots.
                DeviceRepository.Provider.getInstance().updateLastConnectTime(System.currentTimeMillis(), earphoneDTO.getMacAddress());
                return;
            default:
                // Catching Throwable also covers the uninitialized-context exceptions thrown
                // below, so they become an error log instead of reaching the caller.
                try {
                    Intent intent = new Intent("custom.bluetooth.headset.ACTION_MIC_MUTE_STATE_CHANGE");
                    // setPackage restricts delivery to that one application package.
                    intent.setPackage("com.tencent.wemeet.app");
                    Context context = AppContextHolder.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // The sender extra carries this app's own package name.
                    intent.putExtra("SENDER_PACKAGE", context.getPackageName());
                    String manufacturer = Build.MANUFACTURER;
                    intent.putExtra("VENDOR_NAME", manufacturer);
                    intent.putExtra("PRODUCT_NAME", earphoneDTO.getName());
                    Context context2 = AppContextHolder.context;
                    if (context2 != null) {
                        context2.sendBroadcast(intent);
                        LogUtil.i("MeetingMicController", "sentMicChangedBroadcast ok, MANUFACTURER: " + manufacturer + ", name: " + earphoneDTO.getName(), null);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                } catch (Throwable error) {
                    LogUtil.e("MeetingMicController", "sentMicChangedBroadcast, MANUFACTURER: " + Build.MANUFACTURER + ", name: " + earphoneDTO.getName() + ", error:", error);
                    return;
                }
        }
    }
}
