package com.oplus.melody.ui.component.detail.voiceassist;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.garberex.appcompat.preference.COUIPreferenceCategory;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.MultiCallback;
import app.earphone.PreferenceListFragment;
import app.melody.SpeechAssistUtils;
import app.ui.lambda.DispatchingCallback;
import app.ui.voiceassist.ConsumerAdapter;
import app.ui.voiceassist.EarphoneNoiseReduceRunnable;
import app.ui.voiceassist.FullDuplexSupplier;
import app.ui.voiceassist.VoiceAssistPreferenceListener;
import app.ui.voiceassist.VoiceAssistResultHandler;
import app.ui.voiceassist.VoiceAssistRunnable;
import app.ui.voiceassist.VoiceAssistSupplier;
import kotlin.Unit;

/**
 * The voice assistant page of the earphones: voice wake (with full duplex, the assistant's
 * multi-conversation) and incoming call control by voice. The switches send the earphone commands
 * (VoiceAssistPreferenceListener); the entries are usable only while the earphones are connected.
 * The address, product and name come from the arguments or the host activity's extras.
 */
public class VoiceAssistFragment extends PreferenceListFragment {
    private static final String TAG = "VoiceAssistFragmentV3";
    private static final String SPEECH_ASSIST_PACKAGE = "com.heytap.speechassist";
    public static final String KEY_VOICE_WAKE_CATEGORY = "voice_wakeup_category";
    public static final String KEY_VOICE_WAKE = "voice_wakeup";
    public static final String KEY_FULL_DUPLEX = "enable_full_duplex";
    public static final String KEY_VOICE_WAKE_DETAIL_CATEGORY = "voice_wakeup_detail_category";
    public static final String KEY_VOICE_ASSIST_SETTINGS = "voice_assist_settings";
    public static final String KEY_CALL_AND_MESSAGE_CATEGORY = "call_and_message_category";
    public static final String KEY_INCOMING_CALL_CONTROL = "incoming_call_control";
    public static final String KEY_CALL_AND_MESSAGE = "call_and_message";
    /** Earphone states that arrive this soon after a command are stale and don't move a switch. */
    private static final long COMMAND_SETTLE_MS = 1000L;
    /** MultiCallback's kind for the support check (its last branch). */
    private static final int KIND_INIT_VOICE_ASSIST = 24;

    public String address;
    public String productId;
    public String deviceName;
    public CompletableFuture<?> primarySwitchFuture;
    public CompletableFuture<?> secondarySwitchFuture;
    public COUIPreferenceCategory voiceWakeCategory;
    public COUISwitchPreference voiceWakePreference;
    public COUISwitchPreference fullDuplexPreference;
    public COUIPreferenceCategory voiceWakeDetailCategory;
    public COUIPreferenceCategory callAndMessageCategory;
    public COUISwitchPreference incomingCallControlPreference;
    public COUIJumpPreference callAndMessagePreference;
    private long mLastCommandTime;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.melody_ui_voice_assist_preferences);
        Bundle args = getArguments();
        Intent intent = requireActivity().getIntent();
        address = readExtra(args, intent, "device_mac_info");
        productId = readExtra(args, intent, "product_id");
        deviceName = readExtra(args, intent, "device_name");
        voiceWakeCategory = findPreference(KEY_VOICE_WAKE_CATEGORY);
        voiceWakePreference = findPreference(KEY_VOICE_WAKE);
        fullDuplexPreference = findPreference(KEY_FULL_DUPLEX);
        voiceWakeDetailCategory = findPreference(KEY_VOICE_WAKE_DETAIL_CATEGORY);
        callAndMessageCategory = findPreference(KEY_CALL_AND_MESSAGE_CATEGORY);
        incomingCallControlPreference = findPreference(KEY_INCOMING_CALL_CONTROL);
        callAndMessagePreference = findPreference(KEY_CALL_AND_MESSAGE);
        incomingCallControlPreference.setOnPreferenceChangeListener(new VoiceAssistPreferenceListener(this, 0));
        voiceWakePreference.setOnPreferenceChangeListener(new VoiceAssistPreferenceListener(this, 1));
        fullDuplexPreference.setOnPreferenceChangeListener(new VoiceAssistPreferenceListener(this, 2));
        Preference settings = findPreference(KEY_VOICE_ASSIST_SETTINGS);
        if (settings != null) {
            settings.setOnPreferenceClickListener(preference -> {
                gotoVoiceAssistSettings(KEY_VOICE_WAKE, true);
                return true;
            });
        }
        callAndMessagePreference.setOnPreferenceClickListener(preference -> {
            gotoVoiceAssistSettings(KEY_CALL_AND_MESSAGE, true);
            return true;
        });
        // The voice wake category shows once the support check (MultiCallback) says so.
        voiceWakeCategory.setVisible(false);
    }

    private static String readExtra(Bundle args, Intent intent, String key) {
        String value = args != null ? args.getString(key) : null;
        if (TextUtils.isEmpty(value) && intent != null) {
            value = intent.getStringExtra(key);
        }
        return value;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getConnectionState))
                .observe(getViewLifecycleOwner(), state -> new DispatchingCallback(this, 22).invoke(state));
        MultiCallback initVoiceAssist = new MultiCallback(this, KIND_INIT_VOICE_ASSIST);
        CompletableFuture.supplyAsync(() -> Unit.INSTANCE)
                .whenCompleteAsync(initVoiceAssist::invoke, ThreadUtils.ThreadHolder.mainExecutor);
        ForkJoinPool.commonPool().execute(new EarphoneNoiseReduceRunnable(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    /** Reads the earphones' connection state again and enables the entries by it. */
    public void refreshState() {
        CompletableFuture.supplyAsync(new VoiceAssistSupplier(this, 0))
                .thenAcceptAsync(state -> new DispatchingCallback(this, 22).invoke(state), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** The earphones' connection state (2 connected), or null for unknown earphones. */
    public static Integer loadSwitchState(VoiceAssistFragment fragment) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(fragment.address);
        return earphone == null ? null : earphone.getConnectionState();
    }

    /** Whether voice wake is on in the earphones. */
    public Boolean queryVoiceWakeState() {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        return earphone != null && earphone.getVoiceAssistStatus() == 1;
    }

    /** Whether the assistant's multi-conversation (full duplex) switch is on. */
    public Boolean queryFullDuplexState() {
        return SpeechAssistUtils.INSTANCE.isMultiConversationSwitchOn();
    }

    /** Called before a command goes to the earphones. */
    public void prepareCommand() {
        mLastCommandTime = SystemClock.elapsedRealtime();
    }

    /**
     * Called before a full duplex state goes to the earphones: when phone or earphones can't do
     * full duplex, the entry says so (VoiceAssistResultHandler, last branch).
     */
    public void onFullDuplexChanging() {
        prepareCommand();
        CompletableFuture.supplyAsync(new FullDuplexSupplier(this, 2))
                .whenCompleteAsync(new VoiceAssistResultHandler(this, 3)::invoke, ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Shows the loaded voice wake and full duplex states, unless a command is settling. */
    public void updateSwitchStates(Boolean voiceWake, Boolean fullDuplex) {
        if (SystemClock.elapsedRealtime() - mLastCommandTime < COMMAND_SETTLE_MS) {
            LogUtil.i(TAG, "updateSwitchStates: a command is settling, skip");
            return;
        }
        boolean wake = Boolean.TRUE.equals(voiceWake);
        if (voiceWakePreference != null) {
            voiceWakePreference.setChecked(wake);
        }
        if (fullDuplexPreference != null) {
            fullDuplexPreference.setVisible(wake);
            fullDuplexPreference.setChecked(Boolean.TRUE.equals(fullDuplex));
        }
    }

    public void setSwitchChecked(String key, boolean checked) {
        Preference preference = findPreference(key);
        if (preference instanceof TwoStatePreference) {
            ((TwoStatePreference) preference).setChecked(checked);
        }
    }

    /** Sets a switch of the page and sends it to the earphones as its listener would. */
    public void updateSetting(String key, boolean value) {
        Preference preference = findPreference(key);
        if (preference instanceof TwoStatePreference) {
            TwoStatePreference twoState = (TwoStatePreference) preference;
            if (twoState.callChangeListener(value)) {
                twoState.setChecked(value);
            }
        }
    }

    /**
     * Opens the assistant's settings when the user agreed and the assistant can do voice wake
     * (VoiceAssistResultHandler 2); otherwise the switch under key goes off.
     */
    public void gotoVoiceAssistSettings(String key, boolean agreed) {
        LogUtil.i(TAG, "gotoVoiceAssistSettings " + key + ", " + agreed);
        if (!agreed) {
            setSwitchChecked(key, false);
            return;
        }
        CompletableFuture.supplyAsync(VoiceAssistFragment::isVoiceWakeAvailable)
                .whenCompleteAsync(new ConsumerAdapter(new VoiceAssistResultHandler(this, 2), 0), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Whether the phone's assistant does full duplex. */
    public static boolean isPhoneSupportFullDuplex() {
        return SpeechAssistUtils.INSTANCE.hasMultiConversationSetting();
    }

    public static boolean isPhoneFullDuplex() {
        return isPhoneSupportFullDuplex();
    }

    /** Whether the assistant is installed. */
    public static boolean isVoiceWakeSupported() {
        return !TextUtils.isEmpty(DeviceFeatureUtils.getPackageVersionName(AppContextHolder.context, SPEECH_ASSIST_PACKAGE));
    }

    /** Whether the installed assistant is new enough for voice wake through the earphones. */
    public static boolean isVoiceWakeAvailable() {
        return SpeechAssistUtils.INSTANCE.isSpeechAssistVersionSupported();
    }

    /** Calls and messages are read out by the assistant, so they need it installed. */
    public static boolean isCallAndMessageSupported() {
        return isVoiceWakeSupported();
    }
}
