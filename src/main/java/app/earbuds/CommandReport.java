/*
 * Writes one command record to a TrackEvent and commits it, run as a Kotlin Function1 that is
 * invoked with the event. The command's cmd and earside values are read only when a command was
 * given, and the other captured fields are always added.
 */
package app.earbuds;

import app.ear.command.EarSideCommand;
import app.track.TrackEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.track2.TrackUtils;

public final class CommandReport implements Function1 {
    public final String earbudsId;
    public final String earbudsAddr;
    public final String earbudsVersion;
    public final EarSideCommand command;
    public final String jsonData;

    public CommandReport(EarSideCommand command, String jsonData, String earbudsId, String earbudsAddr, String earbudsVersion) {
        this.command = command;
        this.jsonData = jsonData;
        this.earbudsId = earbudsId;
        this.earbudsAddr = earbudsAddr;
        this.earbudsVersion = earbudsVersion;
    }

    @Override
    public Object invoke(Object obj) {
        TrackEvent trackEvent = (TrackEvent) obj;
        EarSideCommand command = this.command;
        // A null command is allowed. Both cmd and earside are then omitted, while json_data and
        // the earbuds fields are still added and committed.
        if (command != null) {
            trackEvent.add(command.getCmd(), "cmd");
            trackEvent.add(command.getEarSide(), "earside");
        }
        trackEvent.add(this.jsonData, "json_data");
        trackEvent.add(this.earbudsId, "earbuds_id");
        trackEvent.add(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
        trackEvent.add(this.earbudsVersion, "earbuds_version");
        trackEvent.add(TrackUtils.getDeviceName(), "device_id");
        // The track id is read when invoke runs and is stored under the app_version key.
        trackEvent.add(TrackUtils.getTrackId(), "app_version");
        trackEvent.commit();
        return Unit.INSTANCE;
    }
}
