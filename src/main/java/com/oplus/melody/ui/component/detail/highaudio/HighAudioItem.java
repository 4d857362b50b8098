package com.oplus.melody.ui.component.detail.highaudio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.concurrent.CompletableFuture;

import app.async.ThreadUtils;
import app.callback.CallbackDispatch;
import app.callback.ConsumerDispatch;
import app.callback.MultiCallback;
import app.callback.SupplierDispatch;
import app.channelswitch.SwitchCallback;
import app.dispatch.TaskRunnable;
import app.melody.dispatch2.MultiActionListener;
import app.melody.status.EarphoneStatus;
import app.quaverex.EventSource;

/**
 * Entry of the detail list to the high-quality audio page (the codec choice). The summary tells
 * whether high-quality audio is on; the entry is enabled while the earphones are connected and
 * hidden while their LE audio link holds the function back.
 */
public class HighAudioItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "HighAudioItem";
    private static final String TAG = "HighAudioItem";
    /** The function name the LE audio filter is asked about. */
    private static final String FUNCTION = "highAudio";
    /** Codec type 0 is the plain codec; any other is a high-quality one. */
    private static final int CODEC_PLAIN = 0;
    public final DetailMainViewModel viewModel;

    public HighAudioItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.detail_item_high_audio);
        setOnPreferenceClickListener(new MultiActionListener(context, this));
        String address = viewModel.getAddress();
        viewModel.getSourceItems(address).observe(lifecycleOwner, new SwitchCallback(this, 20)::invoke);
        CompletableFuture.supplyAsync(new SupplierDispatch(4, this, address))
                .whenComplete(new ConsumerDispatch(new MultiCallback(this, 8), 22));
    }

    /** Runs off the main thread: the stored earphone of the address. */
    public static EarphoneDTO requestSupport(HighAudioItem item, String address) {
        return item.viewModel.getEarphone(address);
    }

    /** Hands the loaded earphone (or the error) to the item's callback. */
    public static void forwardResult(MultiCallback callback, Object value, Object throwable) {
        callback.invoke(value, throwable);
    }

    public static Object onEarphoneLoaded(HighAudioItem item, EarphoneDTO earphone, Throwable th) {
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneLoaded: no earphone, " + th);
            return null;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(new TaskRunnable(25, item, earphone));
        return null;
    }

    public static void updateEarphone(HighAudioItem item, EarphoneDTO earphone) {
        item.setEnabled(earphone.getConnectionState() == 2);
        item.setSummary(earphone.getCodecType() != CODEC_PLAIN ? R.string.high_audio_turned_on : R.string.high_audio_turned_off);
        EventSource.Holder.INSTANCE.checkFeature(item.viewModel.getAddress(), FUNCTION, new CallbackDispatch(0, 2, item));
    }

    public static Object onEarphoneStatusChanged(HighAudioItem item, EarphoneStatus status) {
        if (status != null) {
            item.setEnabled(status.isConnected());
        }
        return null;
    }

    public static Object onTextChanged(HighAudioItem item, String text) {
        item.setSummary(text);
        return null;
    }

    /** The LE audio filter's answer: a held-back function is hidden. */
    public static void onResult(HighAudioItem item, int value, boolean canDisabled) {
        item.setVisible(!canDisabled);
    }

    public static void onClickHighAudio(HighAudioItem item) {
        item.viewModel.route("/ui/high_audio").navigate(item.getContext());
    }

    public static boolean handlePreferenceClick(Context context, HighAudioItem item, Preference preference) {
        item.viewModel.route("/ui/high_audio").navigate(context);
        return true;
    }
}
