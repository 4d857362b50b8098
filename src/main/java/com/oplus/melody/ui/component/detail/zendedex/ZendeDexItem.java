package com.oplus.melody.ui.component.detail.zendedex;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.about.CallbackConsumer;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.SupplierDispatch;
import app.melody.status.EarphoneStatus;
import app.melody.task.WhitelistRepository;
import app.task3.MultiTask;
import app.zendedex.ItemActionListener;
import app.zendedex.ItemObserver;
import app.zendedex.ListObserver;
import bluetooth.BluetoothDeviceRepository;

/**
 * Entry of the detail list to the spatial audio page: the summary tells whether spatial audio is
 * on in the earphones; the entry shows only for products whose whitelist entry lists spatial audio
 * types, and is enabled while the earphones are connected.
 */
public class ZendeDexItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "ZendeDexItem";
    private static final String TAG = "ZendeDexItem";
    /** CallbackConsumer's kind for onEarphoneResult. */
    private static final int KIND_EARPHONE_RESULT = 25;
    /** MultiTask's kind for onEarphoneChanged. */
    private static final int KIND_EARPHONE_CHANGED = 8;
    /** SupplierDispatch's kind for requestSupport. */
    private static final int KIND_REQUEST_SUPPORT = 13;
    private static final int STATE_CONNECTED = 2;
    public final DetailMainViewModel viewModel;

    public ZendeDexItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.function_spatial_audio);
        setOnPreferenceClickListener(new ItemActionListener(this));
        String address = viewModel.getAddress();
        viewModel.getSourceItems(address).observe(lifecycleOwner, new ListObserver(this, 1));
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getSpatialSoundStatus))
                .observe(lifecycleOwner, new ItemObserver(this, 1));
        CompletableFuture.supplyAsync(new SupplierDispatch(KIND_REQUEST_SUPPORT, this, viewModel.getProductId()))
                .thenAcceptAsync(types -> onListChanged(this, (List) types), ThreadUtils.ThreadHolder.mainExecutor);
        onEventReceived(this);
    }

    /** Reads the stored earphone again off the main thread; onEarphoneResult gets it. */
    public static void onEventReceived(ZendeDexItem item) {
        String address = item.viewModel.getAddress();
        CompletableFuture.supplyAsync(() -> EarphoneRepository2.getInstance().getEarphoneDto(address))
                .whenComplete(new CallbackConsumer(item, KIND_EARPHONE_RESULT));
    }

    public static void onEarphoneResult(ZendeDexItem item, EarphoneDTO earphone, Throwable th) {
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneResult: no earphone, " + th);
            return;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(new MultiTask(KIND_EARPHONE_CHANGED, item, earphone));
    }

    public static void onEarphoneChanged(ZendeDexItem item, EarphoneDTO earphone) {
        onIntValueChanged(item, earphone.getSpatialSoundStatus());
        item.setEnabled(earphone.getConnectionState() == STATE_CONNECTED);
    }

    /** value is the earphones' spatial audio switch (1 on). */
    public static void onIntValueChanged(ZendeDexItem item, Integer value) {
        item.setSummary(value != null && value == 1 ? R.string.detail_item_summary_on : R.string.detail_item_summary_off);
    }

    public static void onStringValueChanged(ZendeDexItem item, String text) {
        item.setSummary(text);
    }

    public static void onEarphoneStatusChanged(ZendeDexItem item, EarphoneStatus status) {
        if (status != null) {
            item.setEnabled(status.isConnected());
        }
    }

    /** The product's spatial audio types: with none, the item hides. */
    public static void onListChanged(ZendeDexItem item, List<?> types) {
        item.setVisible(types != null && !types.isEmpty());
    }

    /** The spatial audio types of the product's whitelist entry (empty when it lists none). */
    public static List<Integer> requestSupport(ZendeDexItem item, String productId) {
        WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(productId, item.viewModel.getDeviceName());
        if (config == null || config.getFunction() == null) {
            return Collections.emptyList();
        }
        return convertList(config.getFunction().getSpatialTypes());
    }

    /** The known types of a list, without empty places. */
    public static List<Integer> convertList(List<?> list) {
        List<Integer> types = new ArrayList<>();
        if (list != null) {
            for (Object type : list) {
                if (type instanceof Integer) {
                    types.add((Integer) type);
                }
            }
        }
        return types;
    }

    /** Whether the device of the address is connected now. */
    public static Boolean queryDevice(String address, BluetoothDeviceRepository repository) {
        return repository.isConnected(address);
    }

    /**
     * The LE audio filter's answer with the earphones' connection state: the entry is usable only
     * while they are connected and the filter doesn't hold the function back.
     */
    public static void handleToggle(ZendeDexItem item, Integer connectionState, boolean canDisabled) {
        item.setEnabled(connectionState != null && connectionState == STATE_CONNECTED && !canDisabled);
    }

    public static boolean onPreferenceClicked(ZendeDexItem item, Preference preference) {
        item.viewModel.route("/ui/spatial_audio").navigate(item.getContext());
        return true;
    }
}
