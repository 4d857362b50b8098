package com.oplus.melody.ui.component.detail.functionintroduction;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.MultiCallback;
import app.earphone.Router;
import app.tutorial.TutorialGuideUtils;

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

    /** Opens the tutorial list with the earphones' functions that have a tutorial (route_value), as the control guide's end does. */
    public static boolean onItemClick(FunctionIntroductionItem item, DetailMainViewModel viewModel, Context context, Preference preference) {
        Router router = viewModel.route("/ui/tutorial_guide/functions");
        router.intent.putStringArrayListExtra("route_value",
                TutorialGuideUtils.getFunctionList(viewModel.productId, viewModel.deviceName, viewModel.getAddress()));
        router.navigate(context);
        return true;
    }
}
