package dcs;

/**
 * The DCS tracking: adapter is set once tracking and the exception handler are set up, and
 * marks that events can be sent.
 */
public final class DcsTrackManager {

    public static volatile DcsTrackManager adapter;

    public boolean isReady() {
        return adapter == this;
    }
}
