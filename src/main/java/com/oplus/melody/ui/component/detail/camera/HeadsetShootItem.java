package com.oplus.melody.ui.component.detail.camera;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.detail3.ObserverAdapter;

/**
 * Entry of the detail list to the page where a tap on the earbud takes a photo or starts a
 * recording; enabled while the earphones are connected.
 */
public class HeadsetShootItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "HeadSetShootItem";

    public HeadsetShootItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.shoot_title);
        setSummary(R.string.function_quick_capture_default_summary);
        setOnPreferenceClickListener(preference -> viewModel.route("/ui/headset_shoot").navigate(context));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new ObserverAdapter(this, 8));
    }

    public static void onShootStateChanged(HeadsetShootItem item, Integer connectionState) {
        item.setEnabled(connectionState != null && connectionState == 2);
    }
}
