package app.quaverex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import app.async.ThreadUtils;
import app.hearing.CompletionHandler;
import toggle.ToggleHelper;

/**
 * Which functions of the earphones their LE audio link filters. While the earphones are on LE
 * audio ("AutoSwitchLink" on) and their data channel over LE is not connected, the functions that
 * need that channel (sound record, personal tone, firmware update, ...) can't be used; the screens
 * ask here before they start one.
 */
public final class EventSource {
    private static final String TAG = "m_bt_le.RenmeZoFilterFunHelper";
    /** The LE audio link itself. */
    public static final String AUTO_SWITCH_LINK = "AutoSwitchLink";
    private static final int STATE_CONNECTED = 2;

    private static final EventSource INSTANCE = new EventSource();

    public static final class Holder {
        public static final EventSource INSTANCE = EventSource.INSTANCE;
        public static final EventSource instance = EventSource.INSTANCE;
    }

    public static final class ToneDownloaderCompanion {
        public static final EventSource INSTANCE = EventSource.INSTANCE;
        public static final EventSource instance = EventSource.INSTANCE;
    }

    /** Told that a state it watches changed. */
    public interface Listener {
        void onEvent();
    }

    public interface Callback {
        void onEvent();
    }

    public interface EventCallback {
        void onAction();
    }

    public interface ResultListener {
        void onResult(boolean result);
    }

    /**
     * The answer of {@link #check}: canDisabled, true when the LE audio link holds the function back
     * now (the screen then shows it as unavailable).
     */
    public interface RenmeZoFilterCallback {
        void onResult(boolean result);
    }

    private EventSource() {
    }

    /**
     * For "AutoSwitchLink": whether the earphones are on LE audio. For another function: whether
     * the LE audio link holds it back (on LE audio, with no data channel over LE).
     */
    public boolean isFeatureEnabled(String address, String function) {
        EarphoneDTO dto = TextUtils.isEmpty(address) ? null : EarphoneRepository2.getInstance().findEarphone(address);
        if (dto == null) {
            return false;
        }
        Map<String, Integer> leStates = dto.getRenmeZoConnectionStateMap();
        boolean leAudioOn = leStates != null && leStates.containsValue(STATE_CONNECTED);
        if (AUTO_SWITCH_LINK.equals(function)) {
            return leAudioOn;
        }
        return leAudioOn && dto.getSppOverGattConnectionState() != STATE_CONNECTED;
    }

    public boolean isEnabled(String address, String function) {
        return isFeatureEnabled(address, function);
    }

    public boolean isRenmeZoOpen(String address, String function) {
        return isFeatureEnabled(address, function);
    }

    /** Answers on the main thread whether the LE audio link holds the function back now. */
    public void check(String address, String function, RenmeZoFilterCallback callback) {
        CompletableFuture.supplyAsync(() -> isFeatureEnabled(address, function))
                .whenCompleteAsync(new CompletionHandler(2, address, callback), ThreadUtils.ThreadHolder.mainExecutor);
    }

    public void checkFeature(String address, String function, RenmeZoFilterCallback callback) {
        check(address, function, callback);
    }

    public void checkFeature(Context context, String address, String function, RenmeZoFilterCallback callback) {
        check(address, function, callback);
    }

    public void query(String address, String function, RenmeZoFilterCallback callback) {
        check(address, function, callback);
    }

    /** Tells the listener on the main thread whether the LE audio link holds the function back. */
    public void checkFeature(String address, String function, ResultListener listener) {
        CompletableFuture.supplyAsync(() -> isFeatureEnabled(address, function))
                .thenAcceptAsync(listener::onResult, ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Goes on (the listener's onEvent, on the main thread) only when the function can be used now. */
    public void checkFeature(Context context, String address, String function, Listener listener) {
        CompletableFuture.supplyAsync(() -> isFeatureEnabled(address, function))
                .thenAcceptAsync(canDisabled -> {
                    if (!canDisabled) {
                        listener.onEvent();
                    } else {
                        LogUtil.i(TAG, "checkFeature: " + function + " held back by the LE audio link");
                    }
                }, ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Tells the toggle on the main thread whether the LE audio link holds its function back. */
    public void query(String address, String function, ToggleHelper.ToggleListener listener) {
        CompletableFuture.supplyAsync(() -> isFeatureEnabled(address, function))
                .thenAcceptAsync(listener::onToggleChanged, ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Opens a link in the app that handles it (a browser). */
    public static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.w("EventSource", "open: no app for the link");
        }
    }
}
