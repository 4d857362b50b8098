/*
 * Shows the lab entry in the detail list and opens the lab page on tap. The entry follows the
 * earphones' connection state, observed for the view model's address while lifecycleOwner is
 * active.
 */
package com.oplus.melody.ui.component.detail.lab;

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
 * One entry for the lab features (auto volume, long-press volume, speech perception); the lab page
 * sets them on the earphones, so it opens while they are connected.
 */
public class LabItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "LabItem";
    public final DetailMainViewModel viewModel;

    public LabItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.lab_title);
        setOnPreferenceClickListener(new MultiActionListener(6, this, context));
        // The connection state LiveData drives only the enabled flag; the title and click behavior
        // are fixed at construction.
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new SwitchCallback(this, 21)::invoke);
    }

    public static boolean handlePreferenceClick(LabItem item, Context context, Preference preference) {
        // Returning true tells Preference the click is handled.
        item.viewModel.route("/ui/lab").navigate(context);
        return true;
    }

    public static Object onStateChanged(LabItem item, Integer connectionState) {
        // A null state, as before any report, or any state but 2 disables the entry; for example,
        // 1 gives false. The null check runs first, so a null Integer is never unboxed.
        item.setEnabled(connectionState != null && connectionState == 2);
        return Unit.INSTANCE;
    }
}
