package com.oplus.melody.ui.component.detail.earphonefunctionsettings;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.dispatch3.BluetoothEventDispatcher;

/**
 * Entry of the detail list to the earbud controls page (what each tap and press does), enabled
 * while the earphones are connected.
 */
public class EarphoneControlsItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "controls";

    public EarphoneControlsItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_controls);
        setOnPreferenceClickListener(preference -> viewModel.route("/ui/ear_control").navigate(context));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new BluetoothEventDispatcher(this, 4));
    }

    public static void applyConnectionState(EarphoneControlsItem item, Integer connectionState) {
        item.setEnabled(connectionState != null && connectionState == 2);
    }
}
