package com.oplus.melody.ui.component.detail.feedback;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.ThreadUtils;
import app.dispatch.DispatchTask2;
import app.feedback.FeedbackItemInvoker;
import app.provider.FeedbackManager;
import kotlin.Unit;

/**
 * Entry of the detail list to the feedback page. A tap opens the feedback entry through the
 * feedback SDK's setup (FeedbackManager), off the main thread.
 */
public class FeedbackItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "FeedbackItem";

    public FeedbackItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_feedback);
        setOnPreferenceClickListener(preference -> {
            ThreadUtils.ThreadHolder.serialToken.execute(new DispatchTask2(viewModel, 12));
            return true;
        });
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new FeedbackItemInvoker(this, 0)::invoke);
        FeedbackManager.valueCache.observe(lifecycleOwner, new FeedbackItemInvoker(this, 1)::invoke);
    }

    /** DispatchTask2 kind 12: sets up the feedback SDK, which opens its entry. */
    public static void handleFeedback(DetailMainViewModel viewModel) {
        FeedbackManager.initialize();
    }

    /** The entry is enabled while the earphones are connected (state 2), so their logs can go along. */
    public static Object applySelection(FeedbackItem item, Integer connectionState) {
        item.setEnabled(connectionState != null && connectionState == 2);
        return Unit.INSTANCE;
    }

    /** The number the feedback SDK hands back (FeedbackManager.valueCache) is shown as the summary while above 0. */
    public static Object applyValue(FeedbackItem item, Integer value) {
        item.setSummary(value != null && value > 0 ? String.valueOf(value) : null);
        return Unit.INSTANCE;
    }
}
