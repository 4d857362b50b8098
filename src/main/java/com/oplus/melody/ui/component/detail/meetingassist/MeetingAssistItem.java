/*
 * The constructor wires a click listener and a connection-state observer, both built around this
 * item. handleClick navigates through the view model's route, and onConnectionStateChanged turns
 * each state into the enabled flag.
 */
package com.oplus.melody.ui.component.detail.meetingassist;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.CallbackDispatcher;
import app.channelswitch.DispatchAdapter;
import kotlin.Unit;

/**
 * Entry of the detail list to the meeting assistant page, enabled while the earphones are
 * connected (as the page's own switches are).
 */
public class MeetingAssistItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "MeetingAssistItem";
    public final DetailMainViewModel viewModel;

    public MeetingAssistItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.melody_ui_tencent_meeting_title);
        setOnPreferenceClickListener(new DispatchAdapter(22, this, context));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new CallbackDispatcher(this, 24)::invoke);
    }

    public static boolean handleClick(MeetingAssistItem item, Context context, Preference preference) {
        // Navigates with the context passed in, not the preference's own; returning true marks the
        // click as handled.
        item.viewModel.route("/ui/meeting_assist").navigate(context);
        return true;
    }

    public static Object onConnectionStateChanged(MeetingAssistItem item, int connectionState) {
        // Any value but 2 disables the entry, so the page cannot be opened from the list then.
        item.setEnabled(connectionState == 2);
        return Unit.INSTANCE;
    }
}
