package com.oplus.melody.ui.component.detail.diagnostic;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.common.data.DiagnosisConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.CallbackDispatch;
import app.callback.CallbackRouter;
import app.callback.ConsumerDispatch;
import app.callback.DiagnosticItemFunction;
import app.callback.MultiCallback;
import app.callback.SupplierDispatch;
import app.channelswitch.DispatchAdapter;
import app.channelswitch.SwitchCallback;
import app.dispatch.TaskRunnable;
import app.melody.status.EarphoneStatus;
import app.melody.task.WhitelistRepository;
import app.quaverex.EventSource;
import kotlin.Unit;

/**
 * Detail-list item ("diagnostic") of the earphone diagnosis. It shows when the whitelist's
 * diagnosis entries hold one for the product (an entry without an id is for every product; the
 * whitelist loader already dropped entries above the app version), with the entry's name as its
 * title, and is usable while the earphones are connected and their LE audio link doesn't hold it
 * back. A click opens the entry's diagnosis page.
 */
public class DiagnosticItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "diagnostic";
    private static final String TAG = "DiagnosticItem";
    private static final int STATE_CONNECTED = 2;
    /** DiagnosticItemFunction's kind for applyIntValue (the connection state). */
    private static final int INT_KIND = 0;
    /** TaskRunnable's kind for updateEarphone. */
    private static final int UPDATE_KIND = 6;

    public final DetailMainViewModel viewModel;
    /** The whitelist's diagnosis entry that the item shows, or null. */
    public DiagnosisConfigDTO config;

    public DiagnosticItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setVisible(false);
        setOnPreferenceClickListener(new DispatchAdapter(1, context, this));
        String address = viewModel.getAddress();
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getConnectionState)
                .observe(lifecycleOwner, new DiagnosticItemFunction(this, INT_KIND)::invoke);
        viewModel.getSourceItems(address).observe(lifecycleOwner, new SwitchCallback(this, 4)::invoke);
        String productId = viewModel.productId;
        CompletableFuture.supplyAsync(() -> findConfig(productId))
                .thenAcceptAsync(config -> applyConfig(this, config), ThreadUtils.ThreadHolder.mainExecutor);
        CompletableFuture.supplyAsync(new SupplierDispatch(0, this, address))
                .whenComplete(new ConsumerDispatch(new MultiCallback(this, 0), 0));
    }

    /** Runs off the main thread: the stored earphone of the address. */
    public static EarphoneDTO requestSupport(DiagnosticItem item, String address) {
        return item.viewModel.getEarphone(address);
    }

    /** Hands the loaded earphone (or the error) to the item's callback. */
    public static void forwardResult(MultiCallback callback, Object value, Object throwable) {
        callback.invoke(value, throwable);
    }

    public static Object onEarphoneLoaded(DiagnosticItem item, EarphoneDTO earphone, Throwable th) {
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneLoaded: no earphone, " + th);
            return null;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(new TaskRunnable(UPDATE_KIND, item, earphone));
        return null;
    }

    public static Object onEarphoneStatusChanged(DiagnosticItem item, EarphoneStatus status) {
        if (status != null) {
            item.setEnabled(status.isConnected());
        }
        return null;
    }

    /** The LE audio filter's answer: a held-back diagnosis is not usable now. */
    public static void onResult(DiagnosticItem item, int value, boolean canDisabled) {
        if (canDisabled) {
            item.setEnabled(false);
        }
    }

    /** A click goes on (handleEvent) only when the LE audio link doesn't hold the diagnosis back. */
    public static boolean handleClick(Context context, DiagnosticItem item, Preference preference) {
        EventSource.Holder.INSTANCE.checkFeature(context, item.viewModel.getAddress(), ITEM_NAME, new CallbackRouter(item, 0));
        return true;
    }

    /** Opens the diagnosis page of the item's entry. */
    public static void handleEvent(DiagnosticItem item) {
        DiagnosisConfigDTO config = item.config;
        if (config == null || TextUtils.isEmpty(config.getUrl())) {
            LogUtil.w(TAG, "handleEvent: the entry names no diagnosis page");
            return;
        }
        EventSource.open(item.getContext(), config.getUrl());
    }

    /** The whitelist's diagnosis entry for the product, or null when it has none. */
    public static DiagnosisConfigDTO findConfig(String productId) {
        for (DiagnosisConfigDTO config : WhitelistRepository.getInstance().getDiagnosisList()) {
            if (config != null && (TextUtils.isEmpty(config.getId()) || TextUtils.equals(config.getId(), productId))) {
                return config;
            }
        }
        return null;
    }

    public static void applyConfig(DiagnosticItem item, DiagnosisConfigDTO config) {
        item.config = config;
        if (config == null) {
            item.setVisible(false);
            return;
        }
        item.setTitle(config.getName());
        item.setVisible(true);
    }

    public static void updateEarphone(DiagnosticItem item, EarphoneDTO earphone) {
        if (earphone != null) {
            item.setEnabled(earphone.getConnectionState() == STATE_CONNECTED);
            EventSource.Holder.INSTANCE.checkFeature(item.viewModel.getAddress(), ITEM_NAME, new CallbackDispatch(0, 0, item));
        }
    }

    /** The earphones' connection state: the item is usable while they are connected. */
    public static Object applyIntValue(DiagnosticItem item, Integer connectionState) {
        item.setEnabled(connectionState != null && connectionState == STATE_CONNECTED);
        return Unit.INSTANCE;
    }

    /** A text about the diagnosis shows as the summary. */
    public static Object applyStringValue(DiagnosticItem item, String summary) {
        item.setSummary(summary);
        return Unit.INSTANCE;
    }
}
