package com.oplus.melody.ui.component.detail.multiconnection;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oplus.melody.R;
import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.MultiCallback;
import app.callback.SupplierDispatch;
import app.dispatch2.DispatchClickListener;
import app.dispatch4.DressResultConsumer;
import app.melody.status.EarphoneStatus;
import app.melody.task.DispatchingSupplier;
import app.melody.task.WhitelistRepository;
import app.quaverex.EventSource;
import app.remote.ipc.MultiConnectManager;
import app.ui.lambda.DispatchingCallback;
import app.ui.multiconnection.DeviceInfoObserver;
import app.ui.multiconnection.MultiDevicesAdapter;
import app.ui.multiconnection.MultiDevicesManagerItemCallbacks;
import app.ui.multiconnection.MultiDevicesObserver;
import ui.multidevice.MultiConnectHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Item of the detail list that shows the devices the earphones are connected to at the same time
 * (from the multi-connection state), each row with its audio state. The list shows while the
 * earphones are connected and their dual-device connection switch is on; a click on the title opens
 * the dual-device connection page.
 */
public class MultiDevicesManagerItem extends Preference {
    public static final String ITEM_NAME = "MultiDevicesManagerItem";
    private static final String TAG = "MultiDevicesManagerItem";
    /** The feature name the LE audio filter and the whitelist know this item by. */
    private static final String FUNCTION = "multiConnect";
    private static final int STATE_CONNECTED = 2;

    public final Context mContext;
    public final DetailMainViewModel mViewModel;
    public final MultiDevicesAdapter mDeviceListAdapter;
    /** Connection state of the earphones (2 connected). */
    public int mConnectionState;
    /** The dual-device connection switch of the earphones (1 on). */
    public int mSwitchState;
    private final MultiDevicesManagerItemCallbacks mCallbacks;

    public MultiDevicesManagerItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.mContext = context;
        this.mViewModel = viewModel;
        setLayoutResource(R.layout.melody_ui_multi_devices_manager_item);
        setTitle(R.string.multi_connect_title);
        mDeviceListAdapter = new MultiDevicesAdapter(context);
        mDeviceListAdapter.setListener(new Listener(this));
        mCallbacks = new MultiDevicesManagerItemCallbacks(this);
        String address = viewModel.getAddress();
        MultiConnectManager manager = MultiConnectManager.getInstance();
        manager.observeConnectionState(address).observe(lifecycleOwner, new MultiDevicesObserver(this, 0));
        manager.observeHandheldInfo(address, false).observe(lifecycleOwner, new DeviceInfoObserver(this, 0));
        viewModel.getSourceItems(address).observe(lifecycleOwner, new DeviceInfoObserver(this, 1));
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getMultiConnectSwitchStatus))
                .observe(lifecycleOwner, new MultiDevicesObserver(this, 1));
        CompletableFuture.supplyAsync(new SupplierDispatch(10, this, viewModel.productId))
                .thenAcceptAsync(supported -> {
                    if (!Boolean.TRUE.equals(supported)) {
                        setVisible(false);
                    }
                }, ThreadUtils.ThreadHolder.mainExecutor);
        CompletableFuture.supplyAsync(() -> EarphoneRepository2.getInstance().getEarphoneDto(address))
                .whenComplete((dto, th) -> new MultiCallback(this, 12).invoke(dto, th));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View title = holder.findViewById(android.R.id.title);
        if (title != null) {
            title.setOnClickListener(new DispatchClickListener(this, 17));
        }
        RecyclerView list = (RecyclerView) holder.findViewById(R.id.multi_devices_list);
        if (list != null && list.getAdapter() != mDeviceListAdapter) {
            list.setLayoutManager(new LinearLayoutManager(mContext));
            list.setAdapter(mDeviceListAdapter);
        }
    }

    /** Reads the devices again off the main thread; onDevicesChanged gets them. */
    public static void refresh(MultiDevicesManagerItem item) {
        CompletableFuture.supplyAsync(new DispatchingSupplier(item, 2))
                .thenAcceptAsync(new DressResultConsumer(new DispatchingCallback(item, 3), 28), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** The devices the earphones hold now, or an empty list. */
    public static List<MultiConnectStateDTO.Element> loadDeviceList(MultiDevicesManagerItem item) {
        MultiConnectStateDTO state = MultiConnectManager.getInstance().getCurrentState(item.mViewModel.getAddress());
        if (state == null || state.getElements() == null) {
            return Collections.emptyList();
        }
        return state.getElements();
    }

    /** Hands a loaded value to the callback that waits for it. */
    public static void dispatchValue(DispatchingCallback callback, Object value) {
        callback.invoke(value);
    }

    public static void invokeCallback(Function2 callback, Object value, Object throwable) {
        callback.invoke(value, throwable);
    }

    public static Unit onDevicesChanged(MultiDevicesManagerItem item, List<?> devices) {
        item.mDeviceListAdapter.submitList(devices == null ? Collections.emptyList() : (List<MultiConnectStateDTO.Element>) devices);
        return Unit.INSTANCE;
    }

    public static void onMultiConnectStateChanged(MultiDevicesManagerItem item, MultiConnectStateDTO state) {
        onDevicesChanged(item, state == null ? null : state.getElements());
    }

    /** value is the dual-device connection switch of the earphones (1 on). */
    public static void onIntValueChanged(MultiDevicesManagerItem item, int value) {
        item.mSwitchState = value;
        updateVisibility(item);
    }

    public static void onStringValueChanged(MultiDevicesManagerItem item, String text) {
        item.setSummary(text);
    }

    /** The handheld device with priority changed: its row shows another state, so reload. */
    public static void onHandheldDeviceInfoChanged(MultiDevicesManagerItem item, HandheldDeviceInfo info) {
        refresh(item);
    }

    public static void onEarphoneStatusChanged(MultiDevicesManagerItem item, EarphoneStatus status) {
        if (status == null) {
            return;
        }
        int state = status.isConnected() ? STATE_CONNECTED : 0;
        if (state != item.mConnectionState) {
            item.mConnectionState = state;
            updateVisibility(item);
            if (state == STATE_CONNECTED) {
                EventSource.Holder.INSTANCE.check(item.mViewModel.getAddress(), FUNCTION, item.mCallbacks);
                refresh(item);
            }
        }
    }

    public static Unit onEarphoneLoaded(MultiDevicesManagerItem item, EarphoneDTO earphone, Throwable th) {
        if (th != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneLoaded: no earphone, " + th);
            return Unit.INSTANCE;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(() -> {
            item.mConnectionState = earphone.getConnectionState();
            item.mSwitchState = earphone.getMultiConnectSwitchStatus();
            updateVisibility(item);
        });
        return Unit.INSTANCE;
    }

    /** Whether the whitelist entry of the product has dual-device connection. */
    public static Boolean requestSupport(MultiDevicesManagerItem item, String productId) {
        WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(productId, item.mViewModel.deviceName);
        return config != null && config.getFunction() != null && config.getFunction().getMultiDevicesConnect() == 1;
    }

    /** The LE audio filter's answer: the rows can be used only when the function is free. */
    public static void applyConnected(MultiDevicesManagerItem item, boolean connected) {
        item.setEnabled(connected);
    }

    /** A failed load shows no device. */
    public static List<MultiConnectStateDTO.Element> handleError(Throwable th) {
        LogUtil.w(TAG, "load devices failed: " + th);
        return Collections.emptyList();
    }

    public static void handleClick(MultiDevicesManagerItem item, View view) {
        item.mViewModel.route("/ui/multi_connect").navigate(item.getContext());
    }

    /**
     * A click on a device row (after the feature gate): a device that is not connected is
     * connected when the earphones can take it directly (as the dual-device connection page does);
     * otherwise that page opens, where the user picks the device to give up.
     */
    public void handleDevicePreferenceClick(List<MultiConnectStateDTO.Element> devices, MultiConnectStateDTO.Element element) {
        if (element == null) {
            LogUtil.e(TAG, "handleDevicePreferenceClick element is null!");
            return;
        }
        int state = element.getConnectionState();
        if (state == 1 || state == 2 || state == 4) {
            LogUtil.w(TAG, "handleDevicePreferenceClick handheld state " + state);
        } else if (MultiConnectHelper.canConnectDirectly(mSwitchState == 1, devices)) {
            MultiConnectManager.getInstance().requestConnect(mViewModel.getAddress(), 1, element.getAddress(), false);
        } else {
            handleClick(this, null);
        }
    }

    public static void handleDialogClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void updateSwitchState(MultiDevicesManagerItem item, boolean on) {
        item.mSwitchState = on ? 1 : 0;
        updateVisibility(item);
    }

    private static void updateVisibility(MultiDevicesManagerItem item) {
        item.setVisible(item.mConnectionState == STATE_CONNECTED && item.mSwitchState == 1);
    }

    /** Told of a click on a device row (the adapter holds it). */
    public static final class Listener {
        public final MultiDevicesManagerItem item;

        public Listener(MultiDevicesManagerItem item) {
            this.item = item;
        }
    }
}
