package com.oplus.melody.ui.component.detail.deviceinfo;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.SwitchCallback;
import app.melody.dispatch2.MultiActionListener;
import kotlin.Unit;

/**
 * Entry of the detail list to the device info page, which shows the connected earphones' details
 * (the page closes itself when they disconnect, so the entry is enabled only while connected).
 */
public class DeviceInfoItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "DeviceInfoItem";
    public final DetailMainViewModel viewModel;

    public DeviceInfoItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.detail_item_device_info);
        setOnPreferenceClickListener(new MultiActionListener(0, this, context));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new SwitchCallback(this, 2)::invoke);
    }

    public static boolean handlePreferenceClick(DeviceInfoItem item, Context context, Preference preference) {
        item.viewModel.route("/ui/device_info").navigate(context);
        return true;
    }

    public static Object onStateChanged(DeviceInfoItem item, int connectionState) {
        item.setEnabled(connectionState == 2);
        return Unit.INSTANCE;
    }
}
