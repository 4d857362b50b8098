package com.oplus.melody.ui.component.detail.weardetection;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;

import app.channelswitch.ChannelSwitchCallback;
import app.channelswitch.ChannelSwitchVo;
import app.channelswitch.DispatchAdapter;
import app.channelswitch.DispatchFunction;
import app.melody.dispatch.CallbackAdapter;
import app.melody.dispatch.ClickListener;
import app.quaverex.EventSource;
import kotlin.Unit;

/**
 * Switch of the more-settings page: with one earbud taken out, the sound goes on in the earbud
 * still worn (mono). It rests on the wear detection, so it can be changed only while the earphones
 * are connected with wear detection on, and not while the LE audio link holds it back.
 */
public class ChannelSwitchItem extends COUISwitchPreference {
    public static final String ITEM_NAME = "ChannelSwitchItem";
    private static final String TAG = "ChannelSwitchItem";
    private final String mAddress;

    public ChannelSwitchItem(Context context, MoreSettingViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        mAddress = viewModel.getAddress();
        setTitle(R.string.melody_ui_channel_switch_title);
        setSummary(R.string.melody_ui_channel_switch_summary);
        setOnPreferenceChangeListener(new CallbackAdapter(viewModel, 1));
        viewModel.getChannelSwitchData().observe(lifecycleOwner, new DispatchFunction(0, this, viewModel)::invoke);
    }

    /** A disabled switch still answers a tap, to say why it can't be used. */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (!isEnabled()) {
            holder.itemView.setEnabled(true);
            holder.itemView.setOnClickListener(new ClickListener(1, this, mAddress));
        }
    }

    /** A new earphone state: the switch shows it once the LE audio filter has answered. */
    public static Object onChannelSwitchChanged(ChannelSwitchItem item, MoreSettingViewModel viewModel, ChannelSwitchVo vo) {
        if (vo == null) {
            return Unit.INSTANCE;
        }
        boolean checked = vo.isChannelSwitchOn();
        boolean enabled = vo.getConnectionState() == 2 && vo.getWearDetectionStatus() == 1;
        EventSource.Holder.INSTANCE.check(vo.getAddress(), ITEM_NAME, new ChannelSwitchCallback(checked, enabled, vo, item));
        return Unit.INSTANCE;
    }

    public static void onChannelSwitchResult(boolean checked, boolean enabled, ChannelSwitchVo vo, ChannelSwitchItem item, boolean usable) {
        item.setChecked(checked);
        item.setEnabled(enabled && usable);
    }

    public static boolean onChannelSwitchChange(MoreSettingViewModel viewModel, Preference preference, Object newValue) {
        boolean on = Boolean.TRUE.equals(newValue);
        LogUtil.i(TAG, "onChannelSwitchChange " + on);
        viewModel.setChannelSwitch(on);
        return true;
    }

    /** A tap on the item: asks the LE audio filter whether the switch can be used now. */
    public static void onItemClick(ChannelSwitchItem item, String address, View view) {
        EventSource.Holder.INSTANCE.query(address, ITEM_NAME, new DispatchAdapter(0, address, item));
    }

    /** The filter's answer to a tap: a switch that can't be used now says why. */
    public static void handleToggle(String address, ChannelSwitchItem item, boolean canDisabled) {
        if (!canDisabled) {
            Context context = item.getContext();
            AppContextHolder.showToast(context, context.getString(R.string.melody_ui_channel_switch_unavailable));
        }
    }
}
