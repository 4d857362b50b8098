package report;

import app.track.TrackEvent;
import app.track2.TrackUtils;

/** The report of a failed firmware upgrade: marked with the earphone, then sent. */
public final class UpgradeReporter {
    private static TrackEvent sPending;

    private UpgradeReporter() {
    }

    public static synchronized void markFailed(String address) {
        sPending = new TrackEvent("melody_firmware_upgrade_fail", "10610001")
                .put(TrackUtils.hashData(address), "earbuds_addr_id");
    }

    public static synchronized void commit() {
        if (sPending != null) {
            sPending.commit();
            sPending = null;
        }
    }
}
