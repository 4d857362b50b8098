package app.headset.ui.widget;

/**
 * Told when a wave view's step has finished (VoiceWaveView's pause ramp).
 */
public interface ResultCallback {
    void onResult(boolean finished);
}
