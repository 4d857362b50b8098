package app.ui.voiceassist;

/**
 * The voice assistant state of the earphones as the voice assistant page shows it: whether they
 * are connected, and the voice assistant, voice command and incoming-call control switches.
 */
public final class VoiceAssistStatus {
    private final boolean connected;
    private final boolean voiceAssistEnable;
    private final boolean voiceCommandEnable;
    private final boolean incomingCallControlEnable;

    public VoiceAssistStatus(boolean connected, boolean voiceAssistEnable, boolean voiceCommandEnable, boolean incomingCallControlEnable) {
        this.connected = connected;
        this.voiceAssistEnable = voiceAssistEnable;
        this.voiceCommandEnable = voiceCommandEnable;
        this.incomingCallControlEnable = incomingCallControlEnable;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isVoiceAssistEnable() {
        return voiceAssistEnable;
    }

    public boolean isVoiceCommandEnable() {
        return voiceCommandEnable;
    }

    public boolean isIncomingCallControlEnable() {
        return incomingCallControlEnable;
    }

    @Override
    public String toString() {
        return "VoiceAssistStatus{connected=" + connected + ", voiceAssist=" + voiceAssistEnable
                + ", voiceCommand=" + voiceCommandEnable + ", incomingCallControl=" + incomingCallControlEnable + "}";
    }
}
