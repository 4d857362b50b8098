package com.oplus.melody.model.repository.multidevicesconnect;

import androidx.lifecycle.LiveData;

import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo;
import com.oplus.melody.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.bluetooth.BluetoothRepository;
import app.dispatch3.BluetoothEventDispatcher;
import app.remote.ipc.MultiConnectManager;
import app.service.speech.ObservableValue;

/**
 * The main-process multi-connection manager: the devices that each earphone is connected to, as
 * the earphones report them (BluetoothEventDispatcher 3 fills statesByAddress), and the handheld
 * device info they send. Requests whose commands the tree does not carry fail or are logged.
 */
public class MultiDevicesConnectRepository extends MultiConnectManager {
    private static final String TAG = "MultiDevicesConnectRepository";

    /** Command futures by "address_command", completed by the earphones' set-command reply. */
    public final Map<String, CompletableFuture> pendingCommands = new ConcurrentHashMap<>();
    public final Map<String, ObservableValue<MultiConnectStateDTO>> statesByAddress = new ConcurrentHashMap<>();
    /** The number of connected devices last seen per earphone (also kept in the preferences). */
    public final HashMap<String, Integer> connectCounts = new HashMap<>();
    public final Map<String, PendingUpdate> pendingUpdates = new ConcurrentHashMap<>();
    private final Map<String, ObservableValue<HandheldDeviceInfo>> handheldInfos = new ConcurrentHashMap<>();

    public MultiDevicesConnectRepository() {
        LiveDataHelper.observeForeverOn(BluetoothRepository.getInstance().getLiveData(), new BluetoothEventDispatcher(this, 3), ThreadUtils.ThreadHolder.notifyDataToken);
    }

    /** The latest state of one earphone, handed on again after the 500 ms debounce. */
    public static final class PendingUpdate implements Runnable {
        public String address;
        public MultiConnectStateDTO state;
        /** Set to null where the update is made (FunctionDispatcher 13); not read. */
        public Object data;
        public Object extra;

        @Override
        public void run() {
            MultiConnectManager manager = MultiConnectManager.instance;
            if (address != null && state != null && manager instanceof MultiDevicesConnectRepository) {
                ((MultiDevicesConnectRepository) manager).stateOf(address).updateValue(state);
            }
        }
    }

    private ObservableValue<MultiConnectStateDTO> stateOf(String address) {
        return statesByAddress.computeIfAbsent(address, key -> new ObservableValue<>());
    }

    /** The handheld device info of the earphone, one value for the high-level device and one for the other. */
    public ObservableValue<HandheldDeviceInfo> getPriorityLiveData(String address, boolean highLevel) {
        return handheldInfos.computeIfAbsent(address + "_" + highLevel, key -> new ObservableValue<>());
    }

    @Override
    public MultiConnectStateDTO getCurrentState(String address) {
        ObservableValue<MultiConnectStateDTO> value = statesByAddress.get(address);
        return value == null ? null : value.getValue();
    }

    @Override
    public LiveData<HandheldDeviceInfo> observeHandheldInfo(String address, boolean flag) {
        return getPriorityLiveData(address, flag);
    }

    @Override
    public LiveData<MultiConnectStateDTO> observeConnectionState(String address) {
        return stateOf(address);
    }

    @Override
    public CompletableFuture requestConnect(String address, int requestCode, String extra, boolean flag) {
        LogUtil.w(TAG, "requestConnect " + requestCode + ": the earphones' command for it is not in the app");
        CompletableFuture future = new CompletableFuture();
        future.completeExceptionally(new UnsupportedOperationException("requestConnect"));
        return future;
    }

    @Override
    public void disconnect(String address) {
        LogUtil.w(TAG, "disconnect: the earphones' command for it is not in the app");
    }

    @Override
    public void setDeviceEnabled(String address, boolean enabled) {
        LogUtil.w(TAG, "setDeviceEnabled " + enabled + ": the earphones' command for it is not in the app");
    }
}
