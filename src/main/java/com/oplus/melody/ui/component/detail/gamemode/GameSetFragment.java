/*
 * Builds a preference screen in code for one earphone, identified by the "device_mac_info" and
 * "product_id" arguments. The screen has three switches: the game mode main switch (feature 40),
 * the low latency switch (feature 6) in its own category, and the game sound switch. The game
 * sound switch sits in a category that also holds one radio per supported sound type. Each switch
 * accepts a change at once and sends it to the repository or GameSetViewModel. Result handlers
 * receive this fragment with the address and product id. The repository's earphone state and
 * GameSoundSource's info, requested once at creation, drive what the screen shows.
 */
package com.oplus.melody.ui.component.detail.gamemode;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import app.dispatch3.GameSoundSource;
import app.dispatch4.DressResultConsumer;
import app.gamemode.GameModeEarphoneState;
import app.gamemode.GameModeEnableErrorHandler;
import app.gamemode.GameModeInfo;
import app.gamemode.GameModeSetResultHandler;
import app.gamemode.GameModeStateConsumer;
import app.gamemode.GameModeStateHandler;
import app.gamemode.GameSoundEarphoneState;
import app.gamemode.GameSoundSetResultHandler;
import app.melody.dispatch.CallbackAdapter;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.heytap.headset.R;
import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.widget.MelodyRadioPreference;

import java.util.concurrent.CompletableFuture;

/**
 * The game settings of one earphone (route "/ui/game_sound"): the game mode switch, the low
 * latency switch and the game sound switch with its single-choice list of sound types. The
 * earphone's state sets the switches; a change is sent to the earphone and reported.
 */
public class GameSetFragment extends PreferenceFragmentCompat {
    /** Feature id of the game mode (main switch) and of the low latency mode. */
    private static final int FEATURE_GAME_MODE_MAIN = 40;
    /**
     * Same feature id that GameModeItem sends for game mode.
     */
    private static final int FEATURE_LOW_LATENCY = 6;

    /**
     * After onCreatePreferences runs, mAddress and mProductId are never null: absent arguments
     * give empty strings.
     */
    public String mAddress;
    public String mProductId;
    /**
     * ViewModelProvider(this) scopes the view model to this fragment.
     */
    public GameSetViewModel mGameSetVM;
    public TwoStatePreference mGameModeSwitchPreference;
    public TwoStatePreference mGameLowLatencySwitchPreference;
    public TwoStatePreference mGameSoundSwitchPreference;
    public PreferenceCategory mGameLowLatencyCategory;
    public PreferenceCategory mGameSoundCategory;
    /** The low latency mode is off on the earphone (game sound type 0 needs it on). */
    public boolean mGameLowLatencyDisabled;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A missing arguments bundle falls back to an empty one, so the getString defaults below
        // apply instead of a null dereference.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mAddress = args.getString("device_mac_info", "");
        mProductId = args.getString("product_id", "");
        mGameSetVM = new ViewModelProvider(this).get(GameSetViewModel.class);
        Context context = requireContext();
        // The screen is built in code rather than inflated from XML.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        setPreferenceScreen(screen);

        mGameModeSwitchPreference = new COUISwitchPreference(context);
        mGameModeSwitchPreference.setKey("game_mode");
        mGameModeSwitchPreference.setTitle(R.string.function_game_mode);
        // Not persistent, so the switch's value is not written to shared preferences. Its state
        // comes from the earphone.
        mGameModeSwitchPreference.setPersistent(false);
        // Returning true lets the switch show the new value before the earphone answers.
        // setGameModeMain sends it.
        mGameModeSwitchPreference.setOnPreferenceChangeListener((preference, value) -> {
            setGameModeMain((Boolean) value);
            return true;
        });
        screen.addPreference(mGameModeSwitchPreference);

        mGameLowLatencyCategory = new PreferenceCategory(context);
        mGameLowLatencyCategory.setKey("game_low_latency_category");
        screen.addPreference(mGameLowLatencyCategory);
        mGameLowLatencySwitchPreference = new COUISwitchPreference(context);
        mGameLowLatencySwitchPreference.setKey("game_low_latency");
        mGameLowLatencySwitchPreference.setTitle(R.string.function_game_low_latency);
        mGameLowLatencySwitchPreference.setPersistent(false);
        mGameLowLatencySwitchPreference.setOnPreferenceChangeListener((preference, value) -> {
            boolean enable = (Boolean) value;
            CompletableFuture<SetCommandStatusDTO> future = setLowLatency(mAddress, mProductId, enable);
            // GameModeSetResultHandler is built with mode 1 here and 0 in setGameModeMain, so both
            // switches share one handler type.
            future.thenAccept(new DressResultConsumer(new GameModeSetResultHandler(enable, mAddress, mProductId, this, 1), 13))
                    .exceptionally(new GameModeEnableErrorHandler(enable));
            return true;
        });
        mGameLowLatencyCategory.addPreference(mGameLowLatencySwitchPreference);

        mGameSoundCategory = new PreferenceCategory(context);
        mGameSoundCategory.setKey("game_sound_category");
        mGameSoundCategory.setTitle(R.string.eq_mode_game);
        screen.addPreference(mGameSoundCategory);
        mGameSoundSwitchPreference = new COUISwitchPreference(context);
        mGameSoundSwitchPreference.setKey("game_sound");
        mGameSoundSwitchPreference.setTitle(R.string.eq_mode_game);
        mGameSoundSwitchPreference.setPersistent(false);
        mGameSoundSwitchPreference.setOnPreferenceChangeListener((preference, value) -> {
            boolean enable = (Boolean) value;
            // The Boolean maps to state 1 for on and 0 for off before it goes to the view model
            // with the address.
            mGameSetVM.setGameSoundState(enable ? 1 : 0, mAddress)
                    .thenAccept(new DressResultConsumer(new GameSoundSetResultHandler(this, enable, mAddress, mProductId), 15));
            return true;
        });
        mGameSoundCategory.addPreference(mGameSoundSwitchPreference);

        // With the fragment as lifecycle owner, LiveData stops delivering once the fragment is
        // destroyed.
        EarphoneRepository2.getInstance().getEarphoneState(mAddress).observe(this, this::onEarphoneChanged);
        GameSoundSource.getInstance().observeGameSoundInfo(mAddress).observe(this, new GameModeStateConsumer(this, 3)::invoke);
        // Asks the source once for fresh info. Answers arrive through the observer registered just
        // above.
        GameSoundSource.getInstance().requestGameSoundInfo(mAddress);
    }

    private void onEarphoneChanged(EarphoneDTO earphone) {
        // A null earphone leaves every switch and category as it is.
        if (earphone == null) {
            return;
        }
        // Each consumer and handler gets one derived view of the same earphone, in this order: the
        // connection state, a GameModeInfo, the game mode state and the game sound state.
        new GameModeStateConsumer(this, 0).invoke(earphone.getConnectionState());
        new GameModeStateConsumer(this, 2).invoke(new GameModeInfo(earphone));
        new GameModeStateHandler(this, 0).invoke(new GameModeEarphoneState(earphone));
        new GameModeStateHandler(this, 1).invoke(new GameSoundEarphoneState(earphone));
    }

    private void setGameModeMain(boolean enable) {
        // The main switch uses setGameModeMainEnable with feature 40. Low latency uses
        // setGameModeStatus.
        EarphoneRepository2.getInstance().setGameModeMainEnable(mAddress, FEATURE_GAME_MODE_MAIN, enable, false)
                .thenAccept(new DressResultConsumer(new GameModeSetResultHandler(enable, mAddress, mProductId, this, 0), 13))
                .exceptionally(new GameModeEnableErrorHandler(enable));
    }

    /** Turns the earphone's low latency mode on or off. */
    public CompletableFuture<SetCommandStatusDTO> setLowLatency(String address, String productId, boolean enable) {
        // Returns the repository's future with no result stage attached. The caller chains its own
        // handlers, as the low latency switch does.
        return EarphoneRepository2.getInstance().setGameModeStatus(address, FEATURE_LOW_LATENCY, enable, false);
    }

    /** The command went through: the page shows the earphone's state again. */
    public void refreshSettings(String address, String productId, boolean force) {
        // Reads the stored earphone synchronously. A found one refreshes every switch through the
        // same path the observer uses.
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        if (earphone != null || force) {
            onEarphoneChanged(earphone);
        }
    }

    /** The sound types that the earphone offers, one radio each; the selected one is checked. */
    public void onGameSoundInfoChanged(GameSoundInfo info) {
        Context context = getContext();
        int[] types = info.getSupportTypes();
        // getContext is null once the fragment is detached, and then no radios are built. A null
        // type list also keeps the current radios.
        if (context == null || types == null) {
            return;
        }
        // Removal runs from the last index down, so removing one preference doesn't shift the
        // indices still to visit. Only radios are removed; the game sound switch stays.
        for (int i = mGameSoundCategory.getPreferenceCount() - 1; i >= 0; i--) {
            if (mGameSoundCategory.getPreference(i) instanceof MelodyRadioPreference) {
                mGameSoundCategory.removePreference(mGameSoundCategory.getPreference(i));
            }
        }
        for (int type : types) {
            MelodyRadioPreference radio = new MelodyRadioPreference(context);
            // Each radio's key is its type as text, so type 2 gets the key "2".
            radio.setKey(String.valueOf(type));
            // Titles count from 1: type 0 shows as the game sound title followed by " 1".
            radio.setTitle(getString(R.string.eq_mode_game) + " " + (type + 1));
            radio.setPersistent(false);
            // At most one radio is checked, the one equal to getSelectType. If no supported type
            // matches, none is checked.
            radio.setChecked(type == info.getSelectType());
            // A radio's enabled state copies the game sound switch when the radio is built. The
            // radios are rebuilt on each info change.
            radio.setEnabled(mGameSoundSwitchPreference.isChecked());
            radio.setOnPreferenceChangeListener(new CallbackAdapter(this, 19));
            mGameSoundCategory.addPreference(radio);
        }
    }
}
