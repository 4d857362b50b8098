/*
 * More-settings entry that, while the connection state is 2, opens the tap level page and hands it
 * the device's address, name, product id and color as string extras, which the host activity
 * passes on as its fragment's arguments.
 */
package com.oplus.melody.ui.component.detail.taplevelsetting;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;

import app.channelswitch.DispatchAdapter;
import app.earphone.Router;

/**
 * Entry of the more-settings page to the tap sensitivity page; it can be opened while the
 * earphones are connected.
 */
public class TapLevelSettingItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "TapLevelSettingItem";

    public TapLevelSettingItem(Context context, MoreSettingViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.melody_ui_tap_level_setting_title);
        setOnPreferenceClickListener(new DispatchAdapter(27, viewModel, context));
        // Null states disable the entry too; the null check keeps the Integer from being unboxed.
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
    }

    public static boolean handleClick(MoreSettingViewModel viewModel, Context context, Preference preference) {
        Router router = Router.build("/ui/tap_level_setting");
        // The address comes from the view model's getter, while name, product and color are read
        // from its fields at tap time, so they hold whatever was set before the click.
        router.withString("device_mac_info", viewModel.getAddress());
        router.withString("device_name", viewModel.deviceName);
        router.withString("product_id", viewModel.productId);
        router.withString("product_color", viewModel.colorId);
        router.navigate(context);
        // Returning true marks the click handled.
        return true;
    }
}
