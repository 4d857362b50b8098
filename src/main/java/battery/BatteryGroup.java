package battery;

/**
 * The battery levels of the discovery dialog's connected card (DiscoveryConnectedRunnable shows
 * them). No implementation is built: DiscoveryBatteryGroupImpl, the card's battery views, is left
 * out, so the card has none and its runnable logs that.
 */
public interface BatteryGroup {
    void show();
}
