/*
 * Builds the more-settings list in code rather than from XML. onCreatePreferences creates an empty
 * screen and makes the view model from four device strings in the arguments. It then subscribes to
 * itemsData before observeItems starts the observers behind it. Each list of names fully replaces
 * the screen: showItems clears it and adds one preference per known name, keyed and ordered by its
 * place in the list.
 */
package com.oplus.melody.ui.component.detail.moresetting;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.taplevelsetting.TapLevelSettingItem;
import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem;
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem;

import java.util.List;

import app.ui.lambda.MoreSettingViewModelFactory;

/** The list of the more-settings page: one item for each name in the view model's itemsData. */
public class MoreSettingFragment extends PreferenceFragmentCompat {
    private static final String TAG = "MoreSettingFragment";
    private MoreSettingViewModel mViewModel;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(requireContext()));
        // A missing arguments Bundle and a missing key both end up as empty strings through
        // valueOf.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        MoreSettingViewModelFactory factory = new MoreSettingViewModelFactory(
                valueOf(args, "device_mac_info"), valueOf(args, "product_id"),
                valueOf(args, "product_color"), valueOf(args, "device_name"));
        // The provider is scoped to this fragment, so the factory is used only when no view model
        // exists yet, for example not after a rotation.
        mViewModel = new ViewModelProvider(this, factory).get(MoreSettingViewModel.class);
        mViewModel.itemsData.observe(this, this::showItems);
        mViewModel.observeItems(this);
    }

    private static String valueOf(Bundle args, String key) {
        String value = args.getString(key);
        return value != null ? value : "";
    }

    private void showItems(List<String> names) {
        PreferenceScreen screen = getPreferenceScreen();
        // Cleared before the null check, so a null list leaves an empty screen.
        screen.removeAll();
        if (names == null) {
            return;
        }
        Context context = requireContext();
        for (int i = 0; i < names.size(); i++) {
            Preference item = createItem(names.get(i), context);
            // An unknown name is skipped, but i still counts it: names [A, unknown, C] give orders
            // 0 and 2.
            if (item == null) {
                LogUtil.w(TAG, "no item " + names.get(i));
                continue;
            }
            item.setKey(names.get(i));
            // The items hold no value of their own in shared preferences.
            item.setPersistent(false);
            item.setOrder(i);
            screen.addPreference(item);
        }
    }

    private Preference createItem(String name, Context context) {
        // Names must match the items' ITEM_NAME constants; each item gets the view model and this
        // fragment as lifecycle owner.
        switch (name) {
            case SmartPlayItem.ITEM_NAME:
                return new SmartPlayItem(context, mViewModel, this);
            case ChannelSwitchItem.ITEM_NAME:
                return new ChannelSwitchItem(context, mViewModel, this);
            case TapLevelSettingItem.ITEM_NAME:
                return new TapLevelSettingItem(context, mViewModel, this);
            default:
                return null;
        }
    }
}
