/*
 * Handles two asynchronous results for the detection fragment. Kind 0 receives the status of a
 * command sent for the current node and starts the voice wave animation on success. Any other kind
 * receives an optional product card config and loads the ear scan image from it. If there is
 * nothing to load, it uses a default drawable chosen by whether the device's config type is
 * whitelisted.
 */
package app.hearing;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.heytap.headset.view.VoiceWaveView;

import app.cardconfig.ProductCardConfig;
import app.melody.task.WhitelistRepository;
import com.oplus.melody.common.util.WhitelistUtils;

import java.util.Optional;
import java.util.function.Consumer;

public final class EnhancementResultConsumer implements Consumer {
    public final int kind;
    public final HearingEnhancementDetectingFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                // Only status 0 starts the wave; a failure is just logged, and a null
                // mVoiceWaveView skips the animation.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.debug("HearingEnhancementDetectingFragment", "switchCurrentNodeEnhancementInfo send success...");
                    VoiceWaveView voiceWaveView = this.fragment.mVoiceWaveView;
                    if (voiceWaveView != null) {
                        voiceWaveView.startWave();
                        return;
                    }
                    return;
                }
                LogUtil.v("HearingEnhancementDetectingFragment", "switchCurrentNodeEnhancementInfo send, setCommandState:" + LogUtil.toLogString(setCommandStatusDTO));
                return;
            default:
                HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment = this.fragment;
                // Default image, picked by the device's config type
                final int defaultImageRes = !WhitelistUtils.isWhitelisted(WhitelistRepository.getInstance().getConfigType(hearingEnhancementDetectingFragment.mViewModel.deviceAddress)) ? R.drawable.melody_ui_audio_connection_detect_default_right : R.drawable.melody_ui_audio_connection_detect_default_left;
                Optional optional = (Optional) obj;
                if (optional.isPresent()) {
                    ProductCardConfig productCardConfig = (ProductCardConfig) optional.get();
                    MelodyResourceDO hearingEnhancementRes = productCardConfig.getHearingEnhancementRes();
                    if (hearingEnhancementRes != null) {
                        // The card's hearing enhancement resource is loaded relative to the card's
                        // root path, with defaultImageRes passed along as the fallback image.
                        hearingEnhancementDetectingFragment.mEarScanAnimationView.setResource(hearingEnhancementRes, productCardConfig.getRootPath(), defaultImageRes, false);
                    } else {
                        // A config without a hearing enhancement resource falls back the same way
                        // as an empty optional.
                        hearingEnhancementDetectingFragment.mEarScanAnimationView.setImageResource(defaultImageRes);
                    }
                } else {
                    hearingEnhancementDetectingFragment.mEarScanAnimationView.setImageResource(defaultImageRes);
                }
                return;
        }
    }

    public EnhancementResultConsumer(HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment, int kind) {
        this.kind = kind;
        this.fragment = hearingEnhancementDetectingFragment;
    }
}
