/*
 * Builds a jump entry that opens the tap page and follows the connection state. The constructor
 * sets the title, a click adapter and a state observer, and the two static methods take the item
 * as a parameter instead of using this.
 */
package com.oplus.melody.spy;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.CallbackDispatcher;
import app.channelswitch.DispatchAdapter;
import kotlin.Unit;

/**
 * Entry of the detail list to the tap-to-play music page (a tap on the earbud starts the music
 * app's hi-res playback); enabled while the earphones are connected.
 */
public class SpyTapItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "SpyTapItem";
    public final DetailMainViewModel viewModel;

    public SpyTapItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.detail_item_spy_tap);
        setOnPreferenceClickListener(new DispatchAdapter(8, this, context));
        // Bound to lifecycleOwner, so updates stop once that owner is destroyed.
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new CallbackDispatcher(this, 17)::invoke);
    }

    public static boolean handleClick(SpyTapItem item, Context context, Preference preference) {
        item.viewModel.route("/spy/tap").navigate(context);
        // Returning true marks the click as handled.
        return true;
    }

    public static Object onConnectionStateChanged(SpyTapItem item, int connectionState) {
        // Only state 2 enables the entry; state 1, for example, gives setEnabled(false).
        item.setEnabled(connectionState == 2);
        return Unit.INSTANCE;
    }
}
