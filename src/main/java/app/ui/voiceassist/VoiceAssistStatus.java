package app.ui.voiceassist;

/**
 * The voice assistant state that the voice assistant page shows: the voice wake and voice command
 * switches, whether the earphones are connected and the incoming-call control switch.
 */
public final class VoiceAssistStatus {
    private final boolean voiceAssistEnable;
    private final boolean voiceCommandEnable;
    private final boolean connected;
    private final boolean incomingCallControlEnable;

    public VoiceAssistStatus(boolean voiceAssistEnable, boolean voiceCommandEnable, boolean connected,
            boolean incomingCallControlEnable) {
        this.voiceAssistEnable = voiceAssistEnable;
        this.voiceCommandEnable = voiceCommandEnable;
        this.connected = connected;
        this.incomingCallControlEnable = incomingCallControlEnable;
    }

    public boolean isVoiceAssistEnable() {
        return voiceAssistEnable;
    }

    public boolean isVoiceCommandEnable() {
        return voiceCommandEnable;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isIncomingCallControlEnable() {
        return incomingCallControlEnable;
    }
}
