package toggle;

/**
 * Callbacks of on/off switches.
 */
public final class ToggleHelper {
    private ToggleHelper() {
    }

    /**
     * Told the result of a switch query or change; canDisabled says whether the switch may be
     * turned off.
     */
    public interface ToggleListener {
        void onToggleChanged(boolean canDisabled);
    }
}
