/*
 * Sends a function-usage report for the earphone shown on the voice assist screen. On each run it
 * looks up the earphone by the fragment's current address and, when one is found, passes its
 * product id, the address and its firmware version to AppTrackHelper.reportFunction. When the
 * repository has no earphone for the address, the run does nothing.
 */
package app.ui.voiceassist;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

import feature.FeatureType;

/**
 * Both modes report for the fragment's earphone and differ only in the first argument to AppTrackHelper.reportFunction.
 */
public final class EarphoneNoiseReduceRunnable implements Runnable {
    /**
     * Picks the report code: 0 sends 80, and any other value sends 79.
     */
    public final int mode;
    public final VoiceAssistFragment fragment;

    @Override
    public final void run() {
        VoiceAssistFragment voiceAssistFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // The address is read from the fragment when the runnable runs, not when it was
                // created, so the report follows any later address change.
                EarphoneDTO findEarphone = EarphoneRepository.getInstance().findEarphone(voiceAssistFragment.address);
                if (findEarphone != null) {
                    String productId = findEarphone.getProductId();
                    String address = voiceAssistFragment.address;
                    String version = EarphoneUtils.getFirmwareVersion(findEarphone);
                    FeatureType featureType = FeatureType.NOISE_REDUCE;
                    AppTrackHelper.reportFunction(80, productId, address, version, "");
                    return;
                }
                // No known earphone for this address, so nothing is reported.
                return;
            default:
                EarphoneDTO findEarphone2 = EarphoneRepository.getInstance().findEarphone(voiceAssistFragment.address);
                if (findEarphone2 != null) {
                    String productId2 = findEarphone2.getProductId();
                    String address2 = voiceAssistFragment.address;
                    String version2 = EarphoneUtils.getFirmwareVersion(findEarphone2);
                    FeatureType featureType2 = FeatureType.NOISE_REDUCE;
                    AppTrackHelper.reportFunction(79, productId2, address2, version2, "");
                    return;
                }
                return;
        }
    }

    /**
     * The mode is the last argument, after the fragment.
     */
    public EarphoneNoiseReduceRunnable(VoiceAssistFragment voiceAssistFragment, int mode) {
        this.mode = mode;
        this.fragment = voiceAssistFragment;
    }
}
