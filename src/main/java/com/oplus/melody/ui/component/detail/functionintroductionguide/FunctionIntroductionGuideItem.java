/*
 * Adds the detail list's entry to the guide entrance route. The entry is enabled only while the
 * earphones' connection state is 2. A MultiCallback built with this item, the view model and the
 * context handles taps. An ObserverDispatcher bound to this item receives the connection state
 * stream of the view model's address.
 */
package com.oplus.melody.ui.component.detail.functionintroductionguide;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.MultiCallback;
import app.melody.dispatch.ObserverDispatcher;

/**
 * Entry of the detail list to the guide entrance (the feature guide book); the guide plays on the
 * earphones, so it opens while they are connected.
 */
public class FunctionIntroductionGuideItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "FunctionIntroductionGuide";

    public FunctionIntroductionGuideItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_function_guide);
        setOnPreferenceClickListener(new MultiCallback(this, viewModel, context, 4));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new ObserverDispatcher(this, 12));
    }

    public static boolean onItemClick(FunctionIntroductionGuideItem item, DetailMainViewModel viewModel, Context context, Preference preference) {
        // Returning true marks the click as handled.
        viewModel.route("/ui/guide_entrance").navigate(context);
        return true;
    }

    public static void onGuideStateChanged(FunctionIntroductionGuideItem item, Integer connectionState) {
        // A null state disables the entry, as does any value other than 2.
        item.setEnabled(connectionState != null && connectionState == 2);
    }
}
