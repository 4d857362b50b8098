/*
 * Builds a preference screen of two switches that share one view model, which is created from the
 * fragment's string arguments; onCreatePreferences does the whole build.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem;
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem;

import app.earphone.PreferenceListFragment;
import app.ui.lambda.MoreSettingViewModelFactory;

/**
 * The wear detection page of one device ("/home/detail/wear_detection"): the smart play switch
 * and the channel switch, on the model of the device that the arguments name (device_mac_info,
 * product_id, product_color, device_name).
 */
public class WearDetectionFragment extends PreferenceListFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        // When there are no arguments, an empty bundle is used instead, so each value below
        // becomes an empty string rather than throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        MoreSettingViewModelFactory factory = new MoreSettingViewModelFactory(
                valueOf(args, "device_mac_info"), valueOf(args, "product_id"),
                valueOf(args, "product_color"), valueOf(args, "device_name"));
        // The view model is scoped to this fragment, so both items share one instance, and the
        // factory runs only when the store holds none yet.
        MoreSettingViewModel viewModel = new ViewModelProvider(this, factory).get(MoreSettingViewModel.class);
        // The order of these calls is the order in which the items appear on the screen.
        addItem(screen, new SmartPlayItem(context, viewModel, this), SmartPlayItem.ITEM_NAME);
        addItem(screen, new ChannelSwitchItem(context, viewModel, this), ChannelSwitchItem.ITEM_NAME);
        setPreferenceScreen(screen);
    }

    private static String valueOf(Bundle args, String key) {
        String value = args.getString(key);
        return value != null ? value : "";
    }

    /**
     * Items are keyed and kept non-persistent, so toggling them writes nothing to the shared
     * preference store.
     */
    private static void addItem(PreferenceScreen screen, Preference item, String key) {
        item.setKey(key);
        item.setPersistent(false);
        screen.addPreference(item);
    }
}
