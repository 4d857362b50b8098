/*
 * Writes a dialog type, the user's action and the dialog result to a TrackEvent, along with the
 * earbuds identity, and commits it once. It runs as a Kotlin Function1 that is invoked with the
 * event.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;
import types.DialogResult;
import types.DialogType;
import types.UserAction;

public final class DialogResultReport implements Function1 {
    public final DialogType dialogType;
    public final UserAction userAction;
    public final DialogResult result;
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;

    public DialogResultReport(DialogType dialogType, UserAction userAction, DialogResult result, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.dialogType = dialogType;
        this.userAction = userAction;
        this.result = result;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        // All three typed arguments are read through their value fields. A null dialogType,
        // userAction or result therefore throws NullPointerException, and commit is never reached.
        trackEvent.add(this.dialogType.value, "dialog_type");
        trackEvent.add(this.userAction.value, "user_action");
        trackEvent.add(this.result.value, "result");
        trackEvent.add(this.earbudsId, "earbuds_id");
        // Only the hashData result for the earbuds address is added, not the address field itself.
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}
