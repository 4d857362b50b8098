/*
 * Writes one account-binding record to a TrackEvent and commits it, run as a Kotlin Function1 that
 * is invoked with the event. The constructor captures every value, and invoke adds them in a fixed
 * order before a single commit.
 */
package app.earbuds;

import app.track.TrackEvent;
import app.headset.support.GeneralHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;
import types.UserAction;

public final class BindAccountReport implements Function1 {
    public final boolean isBindAccount;
    public final UserAction userAction;
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;

    public BindAccountReport(boolean isBindAccount, UserAction userAction, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.isBindAccount = isBindAccount;
        this.userAction = userAction;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        // The boolean is written as 1 for true and 0 for false. Each add call takes the value
        // first and the key name second.
        trackEvent.add(this.isBindAccount ? 1 : 0, "is_bind_account");
        // userAction must be non-null, because reading its value field on null throws
        // NullPointerException.
        trackEvent.add(this.userAction.value, "user_action");
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(GeneralHelper.buildInfo(trackEvent, "earbuds_version", this.earbudsVersion, "device_id", "os_version"), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}
