/*
 * Computes voice-assist values from the fragment and is passed to CompletableFuture.supplyAsync in
 * this package, so it runs off the main thread there. Modes 0 and 1 return a kotlin Pair of the
 * voice wake state and the full duplex state. Any other mode returns a Boolean that is true only
 * when both the phone and the earphone support full duplex.
 */
package app.ui.voiceassist;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

import java.util.function.Supplier;

public final class FullDuplexSupplier implements Supplier {
    public final int mode;
    public final VoiceAssistFragment fragment;

    @Override
    public final Object get() {
        VoiceAssistFragment voiceAssistFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // VoiceAssistCallback uses mode 0 and VoiceAssistRunnable uses mode 1, and both
                // build the same Pair; the two callers pass it to different
                // VoiceAssistResultHandler modes.
                return new kotlin.Pair<>(voiceAssistFragment.queryVoiceWakeState(), voiceAssistFragment.queryFullDuplexState());
            case 1:
                return new kotlin.Pair<>(voiceAssistFragment.queryVoiceWakeState(), voiceAssistFragment.queryFullDuplexState());
            default:
                EarphoneDTO findEarphone = EarphoneRepository.getInstance().findEarphone(voiceAssistFragment.address);
                // Starts as false, so an earphone missing from the repository reads as not
                // supported.
                boolean bothSupported = false;
                if (findEarphone != null) {
                    boolean phoneFullDuplex = VoiceAssistFragment.isPhoneSupportFullDuplex();
                    // The earphone side checks capability id 1070 against the capabilities the
                    // earphone reported.
                    boolean earFullDuplex = EarphoneUtils.isCapabilitySupported(1070, findEarphone.getEarCapability());
                    LogUtil.i("VoiceAssistFragmentV3", "isBothSupportFullDuplex, phoneFullDuplex: " + phoneFullDuplex + ", earFullDuplex: " + earFullDuplex);
                    // Both sides must agree; for example, phone true and earphone false gives
                    // false.
                    if (phoneFullDuplex && earFullDuplex) {
                        bothSupported = true;
                    }
                }
                return bothSupported;
        }
    }

    public FullDuplexSupplier(VoiceAssistFragment voiceAssistFragment, int mode) {
        this.mode = mode;
        this.fragment = voiceAssistFragment;
    }
}
