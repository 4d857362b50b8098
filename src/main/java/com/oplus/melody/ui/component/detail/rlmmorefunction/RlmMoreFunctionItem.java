package com.oplus.melody.ui.component.detail.rlmmorefunction;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

/**
 * Entry of the detail list to the page of the earphones' further functions (products whose whitelist names rlmMoreFunction), enabled while connected.
 */
public class RlmMoreFunctionItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "rlmMoreFunctionItem";

    public RlmMoreFunctionItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_more_functions);
        setOnPreferenceClickListener(preference -> viewModel.route("/ui/more_setting").navigate(context));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, state -> setEnabled(state != null && state == 2));
    }
}
