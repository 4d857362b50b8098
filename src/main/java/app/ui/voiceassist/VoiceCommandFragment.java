package app.ui.voiceassist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceViewModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import analytics.CallbackDispatcher;
import app.async.LiveDataHelper;
import app.detail4.EarphoneMapper;
import app.earphone.PreferenceListFragment;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The voice command page (route /ui/voice_assist/voice_command): one switch for the earphones'
 * voice commands (status type 25). Turning it on first asks to turn off the features that can't run
 * with it (featureKeys, e.g. speech perception); the switch follows the earphones' state.
 */
public class VoiceCommandFragment extends PreferenceListFragment {
    /** The status types this page shows and sets. */
    public static final List<Integer> ID_LIST = Collections.singletonList(25);
    private static final String KEY_VOICE_COMMAND = "voice_command_switch";
    /** CallbackDispatcher's kind for the voice command switch (its last branch). */
    private static final int KIND_VOICE_COMMAND = 12;
    /** EarphoneMapper's kind that makes a RemoteCommand of the earphone state. */
    private static final int KIND_REMOTE_COMMAND = 5;

    public String mAddress;
    public String productId;
    public String deviceName;
    /** Features that must go off before the voice commands go on. */
    public final List<String> featureKeys = Collections.singletonList("speechPerception");
    public TwoStatePreference voiceCommandSwitch;
    /** The switch's command chain still running; a new change cancels it. */
    public CompletableFuture<?> pendingFuture;
    public final Lazy<VoiceViewModel> viewModelLazy = LazyKt.lazy(() -> new ViewModelProvider(this).get(VoiceViewModel.class));

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Bundle args = getArguments();
        Intent intent = requireActivity().getIntent();
        mAddress = readExtra(args, intent, "device_mac_info");
        productId = readExtra(args, intent, "product_id");
        deviceName = readExtra(args, intent, "device_name");
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        COUISwitchPreference switchPreference = new COUISwitchPreference(context);
        switchPreference.setKey(KEY_VOICE_COMMAND);
        switchPreference.setPersistent(false);
        switchPreference.setTitle(R.string.function_voice_command);
        switchPreference.setEnabled(false);
        switchPreference.setOnPreferenceChangeListener(new CallbackDispatcher(this, KIND_VOICE_COMMAND));
        screen.addPreference(switchPreference);
        setPreferenceScreen(screen);
        voiceCommandSwitch = switchPreference;
        VoiceCommandStatusHandler statusHandler = new VoiceCommandStatusHandler(this, 0);
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(mAddress), new EarphoneMapper(KIND_REMOTE_COMMAND))
                .observe(this, statusHandler::invoke);
    }

    @Override
    public void onDestroy() {
        CompletableFuture<?> pending = pendingFuture;
        if (pending != null) {
            pending.cancel(true);
        }
        super.onDestroy();
    }

    private static String readExtra(Bundle args, Intent intent, String key) {
        String value = args != null ? args.getString(key) : null;
        if (TextUtils.isEmpty(value) && intent != null) {
            value = intent.getStringExtra(key);
        }
        return value;
    }
}
