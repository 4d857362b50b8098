/*
 * Writes a dialog type, a user action and an is_your_device flag to a TrackEvent, along with the
 * earbuds identity, and commits it. It runs as a Kotlin Function1 that is invoked with the event.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;
import types.DialogType;
import types.UserAction;

public final class DialogDeviceReport implements Function1 {
    public final DialogType dialogType;
    public final UserAction userAction;
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final boolean isYourDevice;

    public DialogDeviceReport(DialogType dialogType, UserAction userAction, String earbudsId, String earbudsAddr, String earbudsVersion, boolean isYourDevice) {
        this.dialogType = dialogType;
        this.userAction = userAction;
        this.isYourDevice = isYourDevice;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        // dialogType and userAction are read through their value fields, so both must be non-null
        // or invoke throws NullPointerException before commit.
        trackEvent.add(this.dialogType.value, "dialog_type");
        trackEvent.add(this.userAction.value, "user_action");
        // The flag is written as 1 for true and 0 for false.
        trackEvent.add(this.isYourDevice ? 1 : 0, "is_your_device");
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        // buildInfo receives the event, the version value and the key names earbuds_version,
        // device_id and os_version. Its return value is added under app_version.
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}
