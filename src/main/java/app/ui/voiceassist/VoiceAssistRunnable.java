/*
 * Runnable tied to the voice assist fragment. Mode 0 asks the fragment to refresh its state. Any
 * other mode reads voice wake and full duplex states through FullDuplexSupplier mode 1 and passes
 * the result to VoiceAssistResultHandler mode 1, wrapped in ConsumerAdapter.
 */
package app.ui.voiceassist;

import app.async.ThreadUtils;

import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

import java.util.concurrent.CompletableFuture;

public final class VoiceAssistRunnable implements Runnable {
    public final int mode;
    public final VoiceAssistFragment fragment;

    @Override
    public final void run() {
        VoiceAssistFragment voiceAssistFragment = this.fragment;
        switch (this.mode) {
            case 0:
                voiceAssistFragment.refreshState();
                return;
            default:
                // Load the switch states off the main thread, then hand them to the UI on the main executor.
                CompletableFuture.supplyAsync(new FullDuplexSupplier(voiceAssistFragment, 1)).whenCompleteAsync(new ConsumerAdapter(new VoiceAssistResultHandler(voiceAssistFragment, 1), 0), ThreadUtils.ThreadHolder.mainExecutor);
                return;
        }
    }

    public VoiceAssistRunnable(VoiceAssistFragment voiceAssistFragment, int mode) {
        this.mode = mode;
        this.fragment = voiceAssistFragment;
    }
}
