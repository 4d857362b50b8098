/*
 * Builds the drop-detection entry of the detail list. A click on it routes to the drop detection
 * page. Its enabled state follows the earphones' connection state, which is observed from the view
 * model for this device's address.
 */
package com.oplus.melody.ui.component.detail.dropdetection;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.SwitchCallback;
import app.detail.preference.DetailPreferenceClickListener;
import kotlin.Unit;

/**
 * Entry of the detail list to the drop detection page; it can be opened while the earphones are
 * connected.
 */
public class DropDetectionItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "DropDetectionItem";

    public DropDetectionItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.function_drop_detection);
        setOnPreferenceClickListener(new DetailPreferenceClickListener(viewModel, context, 0));
        // The observer is bound to lifecycleOwner, so connection updates stop reaching this entry
        // once that owner is destroyed.
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new SwitchCallback(this, 15)::invoke);
    }

    public static boolean onItemClick(Context context, DetailMainViewModel viewModel, Preference preference) {
        viewModel.route("/ui/drop_detection").navigate(context);
        // Returning true marks the click as handled.
        return true;
    }

    public static Object onStateChanged(DropDetectionItem item, int connectionState) {
        // Only state 2 enables the entry; any other value, such as 0 or 1, disables it.
        item.setEnabled(connectionState == 2);
        return Unit.INSTANCE;
    }
}
