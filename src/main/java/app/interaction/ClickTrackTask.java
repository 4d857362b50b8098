/*
 * Averages the option values of the device's user interaction event info into a gap time, then
 * reports one touch click through FirmwareTrackHelper with the interaction's action and device
 * type, the click value, and the earphone's product id, address and buds version.
 */
package app.interaction;

import app.earbuds.FirmwareTrackHelper;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.UserInteractionInfo;

/**
 * Tracks one user interaction (function 8) a little after it came, like the other functions'
 * tracking: the gap time is the average of the event's option values (0 without any).
 */
public final class ClickTrackTask implements Runnable {
    public final DeviceInfo deviceInfo;
    public final EarphoneDTO earphone;
    public final UserInteractionInfo interaction;
    public final int clickValue;

    public ClickTrackTask(DeviceInfo deviceInfo, EarphoneDTO earphone, UserInteractionInfo interaction, int clickValue) {
        this.deviceInfo = deviceInfo;
        this.earphone = earphone;
        this.interaction = interaction;
        this.clickValue = clickValue;
    }

    @Override
    public void run() {
        // The gap stays 0 when the event info or its options are null or empty; otherwise it is
        // the truncated mean, e.g. options {200, 300, 401} sum to 901, and 901 / 3 gives 300.
        int gapTime = 0;
        int[] options = deviceInfo.getUserInteractionEventInfo() != null ? deviceInfo.getUserInteractionEventInfo().getOptions() : null;
        if (options != null && options.length > 0) {
            for (int option : options) {
                gapTime += option;
            }
            gapTime /= options.length;
        }
        FirmwareTrackHelper.INSTANCE.trackFirmwareTouchClick(interaction.getAction(), clickValue, gapTime, interaction.getDeviceType(),
                earphone.getProductId(), earphone.getMacAddress(), EarphoneUtils.getBudsVersion(earphone));
    }
}
