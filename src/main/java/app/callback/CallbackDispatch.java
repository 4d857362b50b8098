/*
 * Adapts a boolean result callback to one of four detail items: kind picks which static onResult
 * receives the target and value, with 0, 1 and 2 naming specific items and any other kind going to
 * VoiceAssistItem.
 */
package app.callback;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;

/**
 * A result listener of the detail items: kind picks the item that target is, value is handed back
 * with the result.
 */
public final class CallbackDispatch implements EventSource.ResultListener {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Parameters come as value, kind, target, which differs from the field order, so the integer
     * result code is passed first.
     */
    public CallbackDispatch(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onResult(boolean enabled) {
        // A target whose type does not match its kind throws ClassCastException here, not at
        // construction.
        switch (this.kind) {
            case 0:
                DiagnosticItem.onResult((DiagnosticItem) this.target, this.value, enabled);
                break;
            case 1:
                FitDetectionItem.onResult((FitDetectionItem) this.target, this.value, enabled);
                break;
            case 2:
                HighAudioItem.onResult((HighAudioItem) this.target, this.value, enabled);
                break;
            default:
                VoiceAssistItem.onResult((VoiceAssistItem) this.target, this.value, enabled);
                break;
        }
    }
}
