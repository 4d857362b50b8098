package battery;

/**
 * The battery levels of the discovery dialog's connected card: DiscoveryBatteryGroup, the card's
 * battery views (DiscoveryConnectedRunnable shows them again, ResDelayDisplayRunnable shows them
 * for the card's earphones or hides them).
 */
public interface BatteryGroup {
    void show();

    void show(String address);

    void hide();
}
