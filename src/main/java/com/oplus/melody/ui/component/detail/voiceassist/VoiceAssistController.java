package com.oplus.melody.ui.component.detail.voiceassist;

import android.os.Bundle;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;

import analytics.CallbackDispatcher;

/**
 * The voice assistant page of the earlier layout (the tutorial shows it under the tag
 * "VoiceAssistFragment"): the same entries as {@link VoiceAssistFragment}, with voice wake sent
 * through CallbackDispatcher (one pending command at a time, reverted on failure).
 */
public class VoiceAssistController extends VoiceAssistFragment {
    /** The voice wake command in flight; a newer toggle cancels it. */
    public CompletableFuture<SetCommandStatusDTO> pendingFuture;
    /** The voice wake switch. */
    public COUISwitchPreference switchView;
    /** The switch that is usable only while the earphones are connected (voice wake). */
    public COUISwitchPreference mEnableSwitch;
    public COUISwitchPreference incomingCallSwitch;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        switchView = voiceWakePreference;
        mEnableSwitch = voiceWakePreference;
        incomingCallSwitch = incomingCallControlPreference;
        voiceWakePreference.setOnPreferenceChangeListener(new CallbackDispatcher(this, 10));
    }
}
