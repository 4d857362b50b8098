package screen;

/**
 * Follows the screen: off, on, and unlocked by the user (the three screen broadcasts).
 */
public final class ScreenStateMonitor {

    public enum ScreenState {
        SCREEN_OFF,
        SCREEN_ON,
        USER_PRESENT
    }
}
