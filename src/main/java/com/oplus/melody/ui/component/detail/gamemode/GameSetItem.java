package com.oplus.melody.ui.component.detail.gamemode;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.async.FeatureOptions;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.ConsumerDispatch;
import app.callback.MultiCallback;
import app.callback.SupplierDispatch;
import app.channelswitch.CallbackDispatcher;
import app.dispatch.DispatchRunnable;
import app.dispatch3.GameSoundSource;
import app.gamemode.GameSetCallbackAdapter;
import app.gamemode.GameSetItemListener;
import app.gamemode.GameSetItemMapper;
import app.quaverex.EventSource;
import kotlin.Unit;

/**
 * Entry of the detail list to the game settings page (route "/ui/game_sound": game mode, low
 * latency, game sound). It takes the place of GameModeItem when the earphones have the game
 * settings (SettingsListUpdateTask), is usable while they are connected, and opens the page only
 * when the LE audio link doesn't hold the function back. Its summary tells whether a game sound
 * is on in the earphones.
 */
public class GameSetItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "GameSetItem";
    private static final String TAG = "GameSetItem";
    private static final String ROUTE = "/ui/game_sound";
    private static final int STATE_CONNECTED = 2;
    /** GameSetCallbackAdapter's mode for handleFilterResult. */
    private static final int FILTER_MODE = 0;
    /** GameSetItemMapper's mode for handleIntValue (the connection state). */
    private static final int INT_MODE = 0;
    /** DispatchRunnable's kind for updateEarphone. */
    private static final int UPDATE_KIND = 22;

    public final DetailMainViewModel viewModel;

    public GameSetItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.detail_category_game);
        setOnPreferenceClickListener(new GameSetItemListener(this));
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress()), EarphoneDTO::getConnectionState)
                .observe(lifecycleOwner, new GameSetItemMapper(this, INT_MODE)::invoke);
        String address = viewModel.getAddress();
        GameSoundSource.getInstance().observeGameSoundInfo(address).observe(lifecycleOwner, new CallbackDispatcher(this, 16)::invoke);
        CompletableFuture.supplyAsync(new SupplierDispatch(2, this, address))
                .whenComplete(new ConsumerDispatch(new MultiCallback(this, 7), 19));
    }

    /** Runs off the main thread: the stored earphone of the address. */
    public static EarphoneDTO requestSupport(GameSetItem item, String address) {
        return item.viewModel.getEarphone(address);
    }

    /** Hands the loaded earphone (or the error) to the item's callback. */
    public static void forwardResult(MultiCallback callback, Object value, Object throwable) {
        callback.invoke(value, throwable);
    }

    /** The stored earphone: updateEarphone gets it on the main thread; the game sound is asked for. */
    public static Object onEarphoneLoaded(GameSetItem item, EarphoneDTO earphone, Throwable th) {
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneLoaded: no earphone, " + th);
            return null;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(new DispatchRunnable(UPDATE_KIND, item, earphone));
        GameSoundSource.getInstance().requestGameSoundInfo(item.viewModel.getAddress());
        return null;
    }

    /** The earphones' game sound: the summary tells whether one is selected (type 0 is none). */
    public static Object onGameSoundInfoChanged(GameSetItem item, GameSoundInfo info) {
        if (info != null) {
            item.setSummary(info.getSelectType() != 0 ? R.string.game_set_sound_on : R.string.game_set_sound_off);
        }
        return Unit.INSTANCE;
    }

    /**
     * Whether the phone runs BR and LE audio side by side (the system's LE audio whitelist and
     * BR/LE coexist switches). The caller checks the product's whitelist flag itself; the
     * capability list names no coexist capability in the tree, so it isn't read.
     */
    public static boolean isBrLeCoexist(List<Integer> capabilities) {
        return FeatureOptions.renmeZoWhiteListEnable && FeatureOptions.brLeCoexist;
    }

    /** Reads the stored earphone again; updateEarphone gets it on the main thread. */
    public static void handleChanged(GameSetItem item) {
        String address = item.viewModel.getAddress();
        CompletableFuture.supplyAsync(() -> EarphoneRepository2.getInstance().findEarphone(address))
                .thenAccept(earphone -> {
                    if (earphone != null) {
                        ThreadUtils.ThreadHolder.mainHandler.post(new DispatchRunnable(UPDATE_KIND, item, earphone));
                    }
                });
    }

    public static void updateEarphone(GameSetItem item, EarphoneDTO earphone) {
        if (earphone != null) {
            item.setEnabled(earphone.getConnectionState() == STATE_CONNECTED);
        }
    }

    /** A click asks first whether the LE audio link holds the function back (handleFilterResult). */
    public static boolean handlePreferenceClick(GameSetItem item, Preference preference) {
        EventSource.Holder.INSTANCE.check(item.viewModel.getAddress(), ITEM_NAME,
                new GameSetCallbackAdapter(0, FILTER_MODE, item));
        return true;
    }

    /** The LE audio check's answer: the page opens unless the function is held back now. */
    public static void handleFilterResult(GameSetItem item, int arg, boolean heldBack) {
        if (heldBack) {
            LogUtil.w(TAG, "handleFilterResult: game settings held back by the LE audio link");
            return;
        }
        item.viewModel.route(ROUTE).navigate(item.getContext());
    }

    /** The earphones' connection state: the entry is usable while they are connected. */
    public static Object handleIntValue(GameSetItem item, int connectionState) {
        item.setEnabled(connectionState == STATE_CONNECTED);
        return Unit.INSTANCE;
    }

    /** A text about the current game settings shows as the summary. */
    public static Object handleStringValue(GameSetItem item, String summary) {
        item.setSummary(summary);
        return Unit.INSTANCE;
    }
}
