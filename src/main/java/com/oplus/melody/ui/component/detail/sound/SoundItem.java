/*
 * Jump entry of the device detail list that opens the sounds page; the view model kept in the
 * field is what handleClick navigates with.
 */
package com.oplus.melody.ui.component.detail.sound;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.DispatchAdapter;

/**
 * Entry of the detail list to the sounds page (white noise and other sounds played on the
 * earphones).
 */
public class SoundItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "SoundItem";
    public final DetailMainViewModel viewModel;

    public SoundItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.detail_item_sound);
        setOnPreferenceClickListener(new DispatchAdapter(26, this, context));
    }

    /**
     * Navigates through the view model's route for /ui/sound with the given context; returning
     * true tells the preference framework that the click was handled.
     */
    public static boolean handleClick(SoundItem item, Context context, Preference preference) {
        item.viewModel.route("/ui/sound").navigate(context);
        return true;
    }
}
