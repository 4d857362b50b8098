/*
 * Supplier tied to the voice assist fragment. Mode 0 returns the result of the fragment's static
 * loadSwitchState, and any other mode returns its voice wake state.
 */
package app.ui.voiceassist;

import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

import java.util.function.Supplier;

public final class VoiceAssistSupplier implements Supplier {
    public final int mode;
    public final VoiceAssistFragment fragment;

    @Override
    public final Object get() {
        VoiceAssistFragment voiceAssistFragment = this.fragment;
        switch (this.mode) {
            case 0:
                return VoiceAssistFragment.loadSwitchState(voiceAssistFragment);
            default:
                return voiceAssistFragment.queryVoiceWakeState();
        }
    }

    public VoiceAssistSupplier(VoiceAssistFragment voiceAssistFragment, int mode) {
        this.mode = mode;
        this.fragment = voiceAssistFragment;
    }
}
