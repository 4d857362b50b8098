/*
 * Handles the earphone's reply to a command that sets one of two voice-assist switches on the
 * fragment. Mode 0 handles incoming call control and any other mode handles voice wake. A reply
 * with status 0 counts as success; any other reply, or none, puts the switch back. After voice
 * wake is enabled successfully, it reloads the switch states in the background, delivers them on
 * the main executor, and sends a full duplex state to the earphone. That state comes from the
 * speech assistant's cached setting, the system setting, or a fixed on value, depending on what
 * the speech assistant supports.
 */
package app.ui.voiceassist;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import app.async.ThreadUtils;

import app.about.CallbackConsumer;

import app.melody.SpeechAssistUtils;

import com.oplus.melody.common.addon.MelodyAppCacheManager;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.CompletableFuture;

import kotlin.Unit;

public final class VoiceAssistCallback implements Function1 {
    public final int mode;
    /**
     * The value the user requested; on failure the switch is set to the opposite of this value.
     */
    public final boolean enable;
    public final VoiceAssistFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        VoiceAssistFragment voiceAssistFragment = this.fragment;
        boolean enabled = this.enable;
        switch (this.mode) {
            case 0:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                // Success needs a reply whose status is 0; a null reply counts as failure.
                if (setCommandStatusDTO != null && setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.i("VoiceAssistFragmentV3", "setIncomingCallControlEnable succeed, enable: " + enabled + " ");
                } else {
                    // Roll the switch back when the earphone rejected the command.
                    TwoStatePreference twoStatePreference = voiceAssistFragment.incomingCallControlPreference;
                    if (twoStatePreference != null) {
                        twoStatePreference.setChecked(!enabled);
                    }
                    LogUtil.v("VoiceAssistFragmentV3", "setIncomingCallControlEnable failed, enable: " + enabled);
                }
                return Unit.INSTANCE;
            default:
                SetCommandStatusDTO setCommandStatusDTO2 = (SetCommandStatusDTO) obj;
                if (setCommandStatusDTO2 != null && setCommandStatusDTO2.getSetCommandStatus() == 0) {
                    LogUtil.i("VoiceAssistFragmentV3", "setVoiceWakeEnable succeed, enable: " + enabled + " ");
                    // The full duplex row is shown only while voice wake is on, so on success its
                    // visibility follows the requested value.
                    Preference preference = voiceAssistFragment.fullDuplexPreference;
                    if (preference != null) {
                        preference.setVisible(enabled);
                    }
                    if (enabled) {
                        // Reads voice wake and full duplex states on a background thread, then
                        // passes the Pair to VoiceAssistResultHandler mode 0 on the main executor
                        // through CallbackConsumer.
                        CompletableFuture.supplyAsync(new FullDuplexSupplier(voiceAssistFragment, 0)).whenCompleteAsync(new CallbackConsumer(new VoiceAssistResultHandler(voiceAssistFragment, 0), 29), ThreadUtils.ThreadHolder.mainExecutor);
                        // -1 means no state was sent; it stays -1 when the speech assistant
                        // version is supported but has no multi-conversation switch.
                        int sentFullDuplexState = -1;
                        // There are three paths: a supported version with the switch syncs the
                        // user's switch state, a supported version without it sends nothing, and
                        // an unsupported version sends full duplex on.
                        if (SpeechAssistUtils.isSpeechAssistVersionSupported()) {
                            if (SpeechAssistUtils.hasMultiConversationSwitch()) {
                                // The fragment is told a change is coming before the new state is
                                // sent to the earphone.
                                voiceAssistFragment.onFullDuplexChanging();
                                String address = voiceAssistFragment.address;
                                int switchState;
                                // Prefer the cached speech assistant state; fall back to the system setting.
                                try {
                                    MelodyAppCacheManager manager = MelodyAppCacheManager.INSTANCE;
                                    // The bundle describes a call to the speech assistant's
                                    // content provider that returns its states; the cache manager
                                    // answers it from its cache when it can.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("client_pkg", "com.heytap.speechassist");
                                    bundle.putString("uri", "content://com.heytap.speechassist.provider");
                                    bundle.putString("call_method", "getSpeechAssistStates");
                                    Unit unit = Unit.INSTANCE;
                                    BaseBundle cache = manager.queryProviderCache("query", bundle);
                                    if (cache != null) {
                                        // A missing key reads as -1. Only exactly 1 counts as on,
                                        // so -1, 0, 2 or any other value gives switchState 0.
                                        int cachedState = cache.getInt("speech_full_duplex_switch_state", -1);
                                        LogUtil.debug("SpeechAssistUtils",
                                                "getSpeechMultiConversationSwitchFromCache cache result = " + cachedState);
                                        if (cachedState == 1) {
                                            switchState = 1;
                                        } else {
                                            switchState = 0;
                                        }
                                    } else {
                                        switchState = SpeechAssistUtils.isMultiConversationSwitchOn() ? 1 : 0;
                                        LogUtil.debug("SpeechAssistUtils",
                                                "getSpeechMultiConversationSwitchFromCache setting result = " + (switchState != 0));
                                    }
                                } catch (Throwable e) {
                                    switchState = SpeechAssistUtils.isMultiConversationSwitchOn() ? 1 : 0;
                                    LogUtil.error("SpeechAssistUtils",
                                            "getSpeechMultiConversationSwitchFromCache except setting result = "
                                            + (switchState != 0), e);
                                }
                                boolean phoneFullDuplex = VoiceAssistFragment.isPhoneSupportFullDuplex();
                                // This path passes false as the last flag and the
                                // unsupported-version path passes true; the repository receives
                                // the flag as given.
                                EarphoneRepository.getInstance().setFullDuplexState(address, switchState, phoneFullDuplex, false);
                                sentFullDuplexState = switchState;
                            }
                        } else {
                            voiceAssistFragment.onFullDuplexChanging();
                            String address = voiceAssistFragment.address;
                            boolean phoneFullDuplex = VoiceAssistFragment.isPhoneSupportFullDuplex();
                            // Without speech assistant version support, full duplex is sent as on
                            // (1) whatever switches exist.
                            EarphoneRepository.getInstance().setFullDuplexState(address, 1, phoneFullDuplex, true);
                            sentFullDuplexState = 1;
                        }
                        // Follows the full duplex state sent to the earphone; left as is when
                        // nothing was sent.
                        TwoStatePreference twoStatePreference2 = voiceAssistFragment.fullDuplexPreference;
                        if (twoStatePreference2 != null && sentFullDuplexState != -1) {
                            // Example: a sent state of 0 unchecks the preference and 1 checks it.
                            twoStatePreference2.setChecked(sentFullDuplexState == 1);
                        }
                    }
                } else {
                    // On failure, voice wake is reverted and the full duplex row's visibility is
                    // set to match the restored voice wake value.
                    TwoStatePreference twoStatePreference3 = voiceAssistFragment.voiceWakePreference;
                    if (twoStatePreference3 != null) {
                        twoStatePreference3.setChecked(!enabled);
                    }
                    Preference preference2 = voiceAssistFragment.fullDuplexPreference;
                    if (preference2 != null) {
                        preference2.setVisible(!enabled);
                    }
                    LogUtil.v("VoiceAssistFragmentV3", "setVoiceWakeEnable failed, enable: " + enabled);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Unlike the other helpers in this package, the mode comes first here, before the fragment and
     * the flag.
     */
    public VoiceAssistCallback(int mode, VoiceAssistFragment voiceAssistFragment, boolean enable) {
        this.mode = mode;
        this.enable = enable;
        this.fragment = voiceAssistFragment;
    }
}
