package track;

/**
 * The tracking setup: the app's code, channel and region (null when not given).
 */
public final class TrackConfig {
    public String appCode;
    public String channel;
    public String region;
}
