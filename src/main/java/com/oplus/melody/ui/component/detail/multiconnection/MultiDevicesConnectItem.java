/*
 * Jump entry for dual-device connection whose summary shows the earphones' switch as on or off.
 * The summary comes from two sources. One is the live earphone state mapped to its multi-connect
 * switch status. The other is a one-off read of the stored earphone, which refresh starts in the
 * constructor and which reaches onValueChanged through a post to the main thread.
 * handleFilterResult shows or hides the entry from a feature filter's answer, and clicks open the
 * dual-device connection route.
 */
package com.oplus.melody.ui.component.detail.multiconnection;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.ConsumerDispatch;
import app.detail.item.DetailDataObserver;
import app.melody.status.EarphoneStatus;
import app.ui.multiconnection.MultiDevicesConnectItemCallbacks;
import app.ui.multiconnection.MultiDevicesConnectItemListener;

import java.util.concurrent.CompletableFuture;

/**
 * Entry of the detail list to dual-device connection: the summary tells whether the earphones keep
 * two devices connected; the entry is enabled while they are connected.
 */
public class MultiDevicesConnectItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "MultiDevicesConnectItem";
    private static final String TAG = "MultiDevicesConnectItem";
    /** ConsumerDispatch sends every kind above 28 here (onEarphoneLoaded). */
    private static final int KIND_EARPHONE_LOADED = 29;
    public final DetailMainViewModel viewModel;

    public MultiDevicesConnectItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.multi_connect_title);
        setOnPreferenceClickListener(new MultiDevicesConnectItemCallbacks(this));
        String address = viewModel.getAddress();
        viewModel.getSourceItems(address).observe(lifecycleOwner, new DetailDataObserver(this, 2));
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getMultiConnectSwitchStatus))
                .observe(lifecycleOwner, new MultiDevicesConnectItemListener(this, 0));
        // Reads the stored earphone once, so the summary can be filled before the live state
        // changes.
        refresh(this);
    }

    public static boolean handlePreferenceClick(MultiDevicesConnectItem item, Preference preference) {
        // Navigates with the preference's own context; true marks the click as handled.
        item.viewModel.route("/ui/multi_connect").navigate(item.getContext());
        return true;
    }

    public static void dispatchStatusChanged(MultiDevicesConnectItem item, EarphoneStatus status) {
        // A null status leaves the enabled flag as it was.
        if (status != null) {
            item.setEnabled(status.isConnected());
        }
    }

    /**
     * Reads the stored earphone again off the main thread; onEarphoneLoaded gets it.
     */
    public static void refresh(MultiDevicesConnectItem item) {
        String address = item.viewModel.getAddress();
        // supplyAsync runs the repository read on the common pool, off the main thread;
        // whenComplete may then run on that pool thread, which is why onEarphoneLoaded posts.
        CompletableFuture.supplyAsync(() -> EarphoneRepository2.getInstance().getEarphoneDto(address))
                .whenComplete(new ConsumerDispatch(item, KIND_EARPHONE_LOADED));
    }

    public static void onEarphoneLoaded(MultiDevicesConnectItem item, EarphoneDTO earphone, Throwable th) {
        // A failure or a missing record leaves the summary unchanged; only a warning is logged.
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneLoaded: no earphone, " + th);
            return;
        }
        // Read on the completing thread so the posted lambda captures just the int.
        int status = earphone.getMultiConnectSwitchStatus();
        ThreadUtils.ThreadHolder.mainHandler.post(() -> onValueChanged(item, status));
    }

    /**
     * value is the dual-device connection switch of the earphones (1 on).
     */
    public static void onValueChanged(MultiDevicesConnectItem item, int value) {
        // Any value other than 1, 0 included, shows the off summary.
        item.setSummary(value == 1 ? R.string.detail_item_summary_on : R.string.detail_item_summary_off);
    }

    public static void onTextChanged(MultiDevicesConnectItem item, String text) {
        item.setSummary(text);
    }

    /**
     * The feature filter's answer for this item: a refused feature is hidden.
     */
    public static void handleFilterResult(MultiDevicesConnectItem item, int arg, boolean result) {
        // Posted because the answer may arrive off the main thread; false hides the entry and true
        // shows it again.
        ThreadUtils.ThreadHolder.mainHandler.post(() -> item.setVisible(result));
    }
}
