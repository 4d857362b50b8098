package com.oplus.melody.ui.component.detail.diagnostic;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.common.data.DiagnosisConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.DiagnosticItemFunction;
import app.dispatch.TaskRunnable;
import app.melody.task.WhitelistRepository;
import kotlin.Unit;

/**
 * Detail-list item ("diagnostic") of the earphone diagnosis. It shows when the whitelist's
 * diagnosis entries hold one for the product (an entry without an id is for every product; the
 * whitelist loader already dropped entries above the app version), with the entry's name as its
 * title, and is usable while the earphones are connected.
 * The diagnosis screen it would open is not in the tree (no route or activity), so a click only
 * logs.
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

    public DiagnosticItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setVisible(false);
        setOnPreferenceClickListener(preference -> {
            LogUtil.w(TAG, "onPreferenceClick: no diagnosis screen to open");
            return false;
        });
        String address = viewModel.getAddress();
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getConnectionState)
                .observe(lifecycleOwner, new DiagnosticItemFunction(this, INT_KIND)::invoke);
        String productId = viewModel.productId;
        CompletableFuture.supplyAsync(() -> findConfig(productId))
                .thenAcceptAsync(config -> applyConfig(this, config), ThreadUtils.ThreadHolder.mainExecutor);
        CompletableFuture.supplyAsync(() -> EarphoneRepository2.getInstance().findEarphone(address))
                .thenAccept(earphone -> {
                    if (earphone != null) {
                        ThreadUtils.ThreadHolder.mainHandler.post(new TaskRunnable(UPDATE_KIND, this, earphone));
                    }
                });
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
