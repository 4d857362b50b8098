package worker;

/**
 * The control values an upgrade worker's handler takes besides the device's packets.
 */
public final class UpgradeWorker {
    private UpgradeWorker() {
    }

    /** QUIT: the processor is done with this worker; it goes ahead of any queued message. */
    public enum Signal {
        QUIT
    }
}
