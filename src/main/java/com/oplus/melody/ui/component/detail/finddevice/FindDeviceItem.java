package com.oplus.melody.ui.component.detail.finddevice;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

/**
 * Entry of the detail list to the page that finds the earphones (plays a tone on them, shows where they were last), enabled while connected.
 */
public class FindDeviceItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "findDevice";

    public FindDeviceItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.find_device_title);
        setOnPreferenceClickListener(preference -> viewModel.route("/ui/find_device").navigate(context));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
    }
}
