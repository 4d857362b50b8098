package com.oplus.melody.ui.component.detail.questiontips;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIRecommendedPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import analytics.CallbackDispatcher;

/**
 * The tips block of the detail list's guide group. It is shown only when hasFunction says so.
 */
public class QuestionTipsItem extends COUIRecommendedPreference {
    public static final String ITEM_NAME = "questionTips";

    public QuestionTipsItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_question_tips);
        setOnItemClickListener(new CallbackDispatcher(this, 0));
    }

    /**
     * Reads the whitelist function config. The whitelist has no field for question tips, so it
     * gives nothing for this item and the answer is false: the item is not shown.
     */
    public static boolean hasFunction(Context context, WhitelistConfigDTO.Function function) {
        return false;
    }

    /** A tapped tip with no page of its own: there is nothing to open, so it is only logged. */
    public static void onItemClick(QuestionTipsItem item, View view) {
        LogUtil.w("QuestionTipsItem", "onItemClick, no tips page");
    }

    /** A tip that carries its page opens it. */
    public static void handleClick(QuestionTipsItem item, Intent intent, View view) {
        view.getContext().startActivity(intent);
    }

    public static void handleTipClick(QuestionTipsItem item, View view) {
        onItemClick(item, view);
    }
}
