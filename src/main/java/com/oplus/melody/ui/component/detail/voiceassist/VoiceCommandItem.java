/*
 * Builds a detail-list jump entry whose click navigates to the voice command route and whose
 * enabled state follows the observed connection state of the view model's address.
 */
package com.oplus.melody.ui.component.detail.voiceassist;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

/**
 * Entry of the detail list to the voice commands page, enabled while the earphones are connected.
 */
public class VoiceCommandItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "VoiceCommandItem";

    public VoiceCommandItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.function_voice_command);
        setOnPreferenceClickListener(preference -> viewModel.route("/ui/voice_assist/voice_command").navigate(context));
        // Only state 2 enables the entry; null or any other value disables it.
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
    }
}
