package com.oplus.melody.ui.component.detail.functionintroduction;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.MultiCallback;

/**
 * Entry of the detail list to the tutorial of the earphones' functions.
 */
public class FunctionIntroductionItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "functionIntroduction";

    public FunctionIntroductionItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_function_introduction);
        setOnPreferenceClickListener(new MultiCallback(this, viewModel, context, 3));
    }

    public static boolean onItemClick(FunctionIntroductionItem item, DetailMainViewModel viewModel, Context context, Preference preference) {
        viewModel.route("/ui/tutorial_guide/functions").navigate(context);
        return true;
    }
}
