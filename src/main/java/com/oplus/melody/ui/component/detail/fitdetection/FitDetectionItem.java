package com.oplus.melody.ui.component.detail.fitdetection;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.concurrent.CompletableFuture;

import app.async.ThreadUtils;
import app.callback.CallbackDispatch;
import app.callback.ConsumerDispatch;
import app.dispatch.TaskRunnable;
import app.melody.dispatch.CallbackAdapter;
import app.melody.dispatch.ObserverDispatcher;
import app.melody.status.EarphoneStatus;
import app.quaverex.EventSource;
import app.quaverex.FeatureKeys;

/**
 * Entry of the detail list to the fit detection page (how well the earbuds sit). It is enabled
 * while the earphones are connected and their LE audio link doesn't hold the function back.
 */
public class FitDetectionItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "fitDetection";
    private static final String TAG = "FitDetectionItem";
    /** CallbackDispatch's kind for onResult. */
    private static final int KIND_RESULT = 1;
    public final DetailMainViewModel viewModel;
    public boolean connected;
    /** The last answer of the LE audio filter: true while it holds fit detection back. */
    public boolean heldBack;

    public FitDetectionItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.fit_detection_title);
        setOnPreferenceClickListener(new CallbackAdapter(this, 14));
        viewModel.getSourceItems(viewModel.getAddress()).observe(lifecycleOwner, new ObserverDispatcher(this, 10));
        String address = viewModel.getAddress();
        CompletableFuture.supplyAsync(() -> EarphoneRepository2.getInstance().getEarphoneDto(address))
                .whenComplete(new ConsumerDispatch(this, 16));
    }

    /** Asks the LE audio filter again; its answer comes to onResult. */
    public static void handleEvent(FitDetectionItem item) {
        EventSource.Holder.INSTANCE.checkFeature(item.viewModel.getAddress(), FeatureKeys.FeatureKey.FIT_DETECT.name,
                new CallbackDispatch(0, KIND_RESULT, item));
    }

    /** The stored earphone, read off the main thread: handed to the main thread. */
    public static void onEarphoneLoaded(FitDetectionItem item, EarphoneDTO earphone, Throwable th) {
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneLoaded: no earphone, " + th);
            return;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(new TaskRunnable(19, item, earphone));
    }

    public static void updateEarphone(FitDetectionItem item, EarphoneDTO earphone) {
        item.connected = earphone.getConnectionState() == 2;
        refresh(item);
        handleEvent(item);
    }

    /** The device's status changed: follows its connection. */
    public static void update(FitDetectionItem item, EarphoneStatus status) {
        if (status == null) {
            return;
        }
        boolean connected = status.isConnected();
        if (connected != item.connected) {
            item.connected = connected;
            refresh(item);
            if (connected) {
                handleEvent(item);
            }
        }
    }

    public static void onResult(FitDetectionItem item, int value, boolean canDisabled) {
        item.heldBack = canDisabled;
        refresh(item);
    }

    private static void refresh(FitDetectionItem item) {
        item.setEnabled(item.connected && !item.heldBack);
    }

    public static boolean onClickFitDetection(FitDetectionItem item, Preference preference) {
        if (!item.connected || item.heldBack) {
            LogUtil.w(TAG, "onClickFitDetection: not available, connected " + item.connected);
            return false;
        }
        item.viewModel.route("/ui/fit_detection").navigate(item.getContext());
        return true;
    }
}
