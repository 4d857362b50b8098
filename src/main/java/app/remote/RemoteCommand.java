/*
 * Captures two flags from an earphone's state when it is built and never changes them afterwards.
 * Two instances are equal when both flags match, even if they came from different earphone
 * objects.
 */
package app.remote;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

/** The voice-command state of the earphones, as the voice-command page shows it. */
public final class RemoteCommand {
    private final boolean voiceCommandEnable;
    private final boolean connected;

    public RemoteCommand(EarphoneDTO earphone) {
        // Only a status of exactly 1 counts as enabled. Any other value gives false.
        this.voiceCommandEnable = earphone.getVoiceCommandStatus() == 1;
        this.connected = earphone.getConnectionState() == 2;
    }

    public boolean isVoiceCommandEnable() {
        return voiceCommandEnable;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemoteCommand)) {
            return false;
        }
        RemoteCommand that = (RemoteCommand) other;
        return voiceCommandEnable == that.voiceCommandEnable && connected == that.connected;
    }

    @Override
    public int hashCode() {
        // Packs the two flags into the values 0 to 3, which keeps it consistent with equals. For
        // example, enabled and not connected gives 2 + 0 = 2.
        return (voiceCommandEnable ? 2 : 0) + (connected ? 1 : 0);
    }
}
