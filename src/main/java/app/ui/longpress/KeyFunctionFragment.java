package app.ui.longpress;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import app.about.CallbackConsumer;
import app.melody.PreferenceCallback;

import com.heytap.headset.R;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;

/**
 * The long-press volume page's switch ("LongPressVolumeChildFragment", shown by
 * LongPressVolumeFragment): it shows the earphones' long-press volume state (switch status 53)
 * and sends a change of the switch to them; a refused change puts the switch back
 * (PreferenceCallback kind 1).
 */
public class KeyFunctionFragment extends PreferenceFragmentCompat {
    private static final String TAG = "LongPressVolumeChildFragment";
    private static final String KEY_SWITCH = "key_long_press_volume_switch";
    /** The earphones' switch id of the long-press volume (StatusConsumer 53). */
    private static final int FUNCTION_LONG_PRESS_VOLUME = 53;

    public TwoStatePreference longPressVolumeSwitch;
    public String address;
    public CompletableFuture<SetCommandStatusDTO> pendingRequest;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.melody_ui_long_press_volume_preference);
        longPressVolumeSwitch = findPreference(KEY_SWITCH);
        address = getActivity() != null ? IntentUtils.getStringExtra(getActivity().getIntent(), "device_mac_info") : null;
        if (address == null) {
            LogUtil.w(TAG, "onCreatePreferences, address is null");
            return;
        }
        EarphoneRepository2.getInstance().getEarphoneState(address).observe(this, earphone -> {
            if (earphone != null && longPressVolumeSwitch != null) {
                longPressVolumeSwitch.setChecked(earphone.getLongPressVolume() == 1);
            }
        });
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
