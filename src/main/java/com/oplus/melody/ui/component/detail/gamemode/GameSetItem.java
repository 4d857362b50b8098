package com.oplus.melody.ui.component.detail.gamemode;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.List;

import kotlin.Unit;

/**
 * Entry of the detail list to the game settings page (route "/ui/game_sound", GameSetActivity).
 * SettingsListUpdateTask puts it in the game group instead of GameModeItem. It is enabled while
 * the earphones are connected (connection state 2), as GameModeItem is.
 */
public class GameSetItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "GameSetItem";
    private static final String TAG = "GameSetItem";
    public final DetailMainViewModel viewModel;
    public final Context context;

    public GameSetItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.context = context;
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.function_game_mode);
        setOnPreferenceClickListener(preference -> handlePreferenceClick(this, preference));
        EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress())
                .observe(lifecycleOwner, dto -> updateEarphone(this, dto));
    }

    /**
     * Whether the capability list reports BR/LE coexistence. The tree names no capability id for
     * it (DetailMainRecyclerViewManager.isGameSoundSupport only asks), so this answers false and
     * support then rests on the game sound list, capability 1059 or the caller's flag.
     */
    public static boolean isBrLeCoexist(List<Integer> capabilities) {
        return false;
    }

    /** A new earphone state: the entry is enabled only while the earphones are connected. */
    public static void updateEarphone(GameSetItem item, EarphoneDTO earphone) {
        item.setEnabled(earphone != null && earphone.getConnectionState() == 2);
    }

    /** Opens the game settings page with the device's address, name, product and colour. */
    public static boolean handlePreferenceClick(GameSetItem item, Preference preference) {
        item.viewModel.route("/ui/game_sound").navigate(item.context);
        return true;
    }

    /** A data change of the item's event source: the entry follows the current earphone state. */
    public static void handleChanged(GameSetItem item) {
        updateEarphone(item, EarphoneRepository2.getInstance().findEarphone(item.viewModel.getAddress()));
    }

    /** The filter's answer: the entry shows only when the function is available. */
    public static void handleFilterResult(GameSetItem item, int arg, boolean result) {
        if (!result) {
            LogUtil.w(TAG, "handleFilterResult: game set not available now, arg " + arg);
        }
        app.async.ThreadUtils.ThreadHolder.mainHandler.post(() -> item.setVisible(result));
    }

    /** A connection state (2 is connected): the entry is enabled while connected. */
    public static Object handleIntValue(GameSetItem item, int value) {
        item.setEnabled(value == 2);
        return Unit.INSTANCE;
    }

    /** A text for the entry: shown as its summary. */
    public static Object handleStringValue(GameSetItem item, String value) {
        item.setSummary(value);
        return Unit.INSTANCE;
    }
}
