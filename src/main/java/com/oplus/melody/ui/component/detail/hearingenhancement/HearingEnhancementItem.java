package com.oplus.melody.ui.component.detail.hearingenhancement;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.ThreadUtils;
import app.callback.SupplierDispatch;
import app.channelswitch.DispatchConsumer;
import app.dispatch.TaskRunnable;
import app.dispatch3.BluetoothEventDispatcher;
import app.melody.status.EarphoneStatus;
import headset.upgrade.ResultConsumer;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Entry of the detail list to hearing enhancement (a hearing test whose result tunes the sound).
 * The summary tells whether a result exists and whether it is in use; the entry is enabled while
 * the earphones are connected.
 */
public class HearingEnhancementItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "hearingEnhancement";
    private static final String TAG = "HearingEnhancementItem";
    public final DetailMainViewModel viewModel;

    public HearingEnhancementItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.detail_item_hearing_enhancement);
        setOnPreferenceClickListener(preference -> viewModel.route("/ui/hearing_enhance").navigate(context));
        String address = viewModel.getAddress();
        CompletableFuture.supplyAsync(new SupplierDispatch(3, this, address)).whenComplete(new DispatchConsumer(this, 23));
        viewModel.getSourceItems(address).observe(lifecycleOwner, new BluetoothEventDispatcher(this, 15));
    }

    /**
     * Runs off the main thread: the stored earphone of the address.
     */
    public static EarphoneDTO requestSupport(HearingEnhancementItem item, String address) {
        return EarphoneRepository2.getInstance().getEarphoneDto(address);
    }

    public static void onEarphoneUpdated(HearingEnhancementItem item, EarphoneDTO earphone, Throwable th) {
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "requestSupport failed: " + th);
            return;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(new TaskRunnable(24, item, earphone));
    }

    public static void updateEarphone(HearingEnhancementItem item, EarphoneDTO earphone) {
        item.setEnabled(earphone.getConnectionState() == 2);
        item.refreshSummary(earphone.getHearingEnhanceUsageStatus());
    }

    public static void applyStatus(HearingEnhancementItem item, EarphoneStatus status) {
        if (status == null) {
            return;
        }
        item.setEnabled(status.isConnected());
        EarphoneDTO earphone = item.viewModel.getEarphone(item.viewModel.getAddress());
        item.refreshSummary(earphone != null ? earphone.getHearingEnhanceUsageStatus() : 0);
    }

    private void refreshSummary(int usageStatus) {
        HearingEnhancementRepository.getInstance().fetchEntities(viewModel.getAddress()).whenComplete(new ResultConsumer(usageStatus, 1, this));
    }

    /**
     * The stored test results of the device came (off the main thread): without any the summary
     * invites to a test, else it tells whether the enhancement is on.
     */
    public static void handleEnhancementResult(HearingEnhancementItem item, int usageStatus, List records, Throwable th) {
        if (th != null) {
            LogUtil.e(TAG, "fetchEntities, error: ", th);
        }
        int summary;
        if (records == null || records.isEmpty()) {
            summary = R.string.melody_ui_hearing_enhancement_tip;
        } else {
            summary = usageStatus == 1 ? R.string.detail_item_summary_on : R.string.detail_item_summary_off;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(() -> item.setSummary(summary));
    }
}
