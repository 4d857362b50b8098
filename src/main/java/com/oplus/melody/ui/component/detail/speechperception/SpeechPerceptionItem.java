/*
 * Detail-list entry that opens the speech perception route when tapped and is enabled only while
 * the observed connection state is 2.
 */
package com.oplus.melody.ui.component.detail.speechperception;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

/**
 * Entry of the detail list to the speech perception page, enabled while the earphones are connected.
 */
public class SpeechPerceptionItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "SpeechPerceptionItem";

    public SpeechPerceptionItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.function_speech_perception);
        setOnPreferenceClickListener(preference -> viewModel.route("/ui/speech_perception").navigate(context));
        // The null check comes first because the LiveData may emit a null Integer, and comparing
        // it to 2 would unbox it and throw; null and every state other than 2 disable the entry.
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
    }
}
