/*
 * Builds a detail-list jump entry whose target page depends on the product's whitelist zen mode
 * and whose enabled state follows the earphone's connection state. The zen mode is read once in
 * the constructor and handed to the click listener. A whitelist change after construction
 * therefore does not change the route.
 */
package com.oplus.melody.ui.component.detail.zenmode;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.detail.EarphoneBatteryState;
import app.detail.ListenerAdapter;
import app.melody.dispatch.ObserverDispatcher;
import app.melody.task.WhitelistRepository;

/**
 * Entry of the detail list to the zen mode page (sounds played on the earphones); products whose
 * whitelist zen mode is 2 open the second version of the page. Enabled while connected.
 */
public class ZenModeItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "ZenModeItem";

    public ZenModeItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.melody_ui_title_zen_mode_list);
        WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(viewModel.productId, viewModel.deviceName);
        // A missing config or function falls back to 1, which opens the first version of the page.
        int zenMode = config != null && config.getFunction() != null ? config.getFunction().getZenMode() : 1;
        setOnPreferenceClickListener(new ListenerAdapter(context, viewModel, zenMode));
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneBatteryState::new))
                .observe(lifecycleOwner, new ObserverDispatcher(this, 1));
    }

    /**
     * kind is the whitelist's zen mode value.
     */
    public static boolean handleItemClick(int kind, DetailMainViewModel viewModel, Context context, Preference preference) {
        // For example, 2 opens main_v2, while 1, 0 or any other value opens main.
        viewModel.route(kind == 2 ? "/ui/zen_mode/main_v2" : "/ui/zen_mode/main").navigate(context);
        return true;
    }

    public static void onZenModeChanged(ZenModeItem item, EarphoneBatteryState state) {
        // A null state disables the entry, as does any connection state other than 2.
        item.setEnabled(state != null && state.getConnectionState() == 2);
    }
}
