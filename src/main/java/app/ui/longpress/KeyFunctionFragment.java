package app.ui.longpress;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import app.about.CallbackConsumer;
import app.async.LiveDataHelper;
import app.channelswitch.DispatchAdapter;
import app.dispatch2.DispatchLambda;
import app.melody.PreferenceCallback;
import app.melody.dispatch2.MultiActionListener;

import com.heytap.headset.R;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.control.preference.ColorSingleSelectPreference;
import com.oplus.melody.ui.component.detail.longpressvolume.LongPressVolumeViewModel;

import java.util.concurrent.CompletableFuture;

/**
 * The long-press volume page's settings ("LongPressVolumeChildFragment", shown by
 * LongPressVolumeFragment): the switch shows the earphones' long-press volume state (switch status
 * 53) and sends a change of it to them; a refused change puts the switch back (PreferenceCallback
 * kind 1). While the function is on, two options choose what the press and hold of the left
 * (first) and right (second) earbud does to the volume; a chosen option goes to the earphones and
 * shows as the option's summary. The page closes when the earphones disconnect.
 */
public class KeyFunctionFragment extends PreferenceFragmentCompat {
    private static final String TAG = "LongPressVolumeChildFragment";
    private static final String KEY_SWITCH = "key_long_press_volume_switch";
    private static final String KEY_FIRST_OPTION = "key_long_press_volume_left";
    private static final String KEY_SECOND_OPTION = "key_long_press_volume_right";
    /** The earphones' switch id of the long-press volume (StatusConsumer 53). */
    private static final int FUNCTION_LONG_PRESS_VOLUME = 53;
    /** DispatchAdapter's kind for the first option's change (onPreferenceChange's default). */
    private static final int FIRST_OPTION_KIND = 21;
    /** MultiActionListener's tag for the second option's change. */
    private static final int SECOND_OPTION_TAG = 12;
    /** DispatchLambda's kind for onLongPressVolumeStateChanged. */
    private static final int STATE_KIND = 17;

    public TwoStatePreference longPressVolumeSwitch;
    public ColorSingleSelectPreference mFirstOptionPreference;
    public ColorSingleSelectPreference mSecondOptionPreference;
    public String address;
    /** The earphones' product (its id, as the function numbers of the options depend on it). */
    public String productName;
    public LongPressVolumeViewModel viewModel;
    /** The notice that shows when the function is turned on. */
    public AlertDialog mDialog;
    public CompletableFuture<SetCommandStatusDTO> pendingRequest;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.melody_ui_long_press_volume_preference);
        longPressVolumeSwitch = findPreference(KEY_SWITCH);
        mFirstOptionPreference = findPreference(KEY_FIRST_OPTION);
        mSecondOptionPreference = findPreference(KEY_SECOND_OPTION);
        address = getActivity() != null ? IntentUtils.getStringExtra(getActivity().getIntent(), "device_mac_info") : null;
        if (address == null) {
            LogUtil.w(TAG, "onCreatePreferences, address is null");
            return;
        }
        productName = IntentUtils.getStringExtra(requireActivity().getIntent(), "product_id");
        viewModel = new ViewModelProvider(requireParentFragment()).get(LongPressVolumeViewModel.class);
        mFirstOptionPreference.setOnPreferenceChangeListener(new DispatchAdapter(FIRST_OPTION_KIND, mFirstOptionPreference, this));
        mSecondOptionPreference.setOnPreferenceChangeListener(new MultiActionListener(SECOND_OPTION_TAG, mSecondOptionPreference, this));
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), LongPressVolumeState::new)
                .observe(this, new DispatchLambda(1, this, KeyFunctionFragment.class, "onLongPressVolumeStateChanged",
                        "onLongPressVolumeStateChanged(Lapp/ui/longpress/LongPressVolumeState;)V", 0, STATE_KIND)::invoke);
    }

    public TwoStatePreference getMLongPressSwitch() {
        return longPressVolumeSwitch;
    }

    public String getMAddress() {
        return address;
    }

    public String getMProductName() {
        return productName;
    }

    public LongPressVolumeViewModel getMViewModel() {
        return viewModel;
    }

    /** The option (0 the first, 1 the second) took the value: it shows the value's entry. */
    public void onValueSelected(int index, String value) {
        ColorSingleSelectPreference option = index == 0 ? mFirstOptionPreference : mSecondOptionPreference;
        LogUtil.d(TAG, "onValueSelected " + index + ": " + value);
        int entry = option.findIndexOfValue(value);
        option.setAssignment(entry < 0 ? value : String.valueOf(option.getEntries()[entry]));
    }

    /** The second option's name for onValueSelected. */
    public void onOptionSelected(int index, String value) {
        onValueSelected(index, value);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if (TextUtils.equals(KEY_SWITCH, preference.getKey()) && address != null) {
            boolean checked = ((TwoStatePreference) preference).isChecked();
            // A newer tap replaces the earlier request, so a stale answer cannot turn the switch back.
            if (pendingRequest != null) {
                pendingRequest.cancel(true);
            }
            pendingRequest = EarphoneRepository2.getInstance().setSwitchStatus(address, FUNCTION_LONG_PRESS_VOLUME, checked);
            if (pendingRequest != null) {
                pendingRequest.whenCompleteAsync(new CallbackConsumer(new PreferenceCallback(checked, this), 8),
                        ContextCompat.getMainExecutor(requireContext()));
            }
        }
        return super.onPreferenceTreeClick(preference);
    }
}
