package com.oplus.melody.renmezo.model;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.settinglib.LeDevice;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.bluetooth.BluetoothRepository;
import app.dispatch3.BluetoothEventDispatcher;
import bluetooth2.RenmeZoDeviceManager;

/**
 * The LE audio switch of the earphones (repository 25000), in the app's process. A switch is asked
 * of the system by broadcast; BluetoothEventDispatcher's default case (its event filter, kind 29)
 * completes pendingFuture once the profile the switch waits for connects: mode 1 waits for LE
 * audio, mode 0 for HFP or A2DP, -1 for nothing. Event 1048671 posts the address whose LE state
 * changed to addressLiveData.
 */
public final class RenmeZoRepositoryServer extends RenmeZoRepository {
    public volatile int mode = -1;
    public volatile CompletableFuture<SetCommandStatusDTO> pendingFuture;
    public final MutableLiveData<String> addressLiveData = new MutableLiveData<>();

    public RenmeZoRepositoryServer() {
        LiveDataHelper.observeForeverOn(BluetoothRepository.getInstance().getLiveData(), new BluetoothEventDispatcher(this, 29), ThreadUtils.ThreadHolder.notifyDataToken);
    }

    private static RenmeZoDeviceManager devices() {
        return RenmeZoDeviceManager.SingletonHolder.instance;
    }

    @Override
    public boolean isRenmeZoDevice(BluetoothDevice bluetoothDevice) {
        return bluetoothDevice != null && devices().findDevice(bluetoothDevice.getAddress()) != null;
    }

    @Override
    public boolean isRenmeZoOpen(String address) {
        LeDevice device = devices().findDevice(address);
        return device != null && device.isLeOpen();
    }

    /** LE audio is on and neither HFP nor A2DP is connected. */
    @Override
    public boolean isLeOnlyDevice(String address) {
        if (!isRenmeZoOpen(address)) {
            return false;
        }
        DeviceInfo info = DeviceInfoManager.ManagerHolder.INSTANCE.findDeviceInfo(address);
        return info == null || (info.getDeviceHeadsetConnectState() != 2 && info.getDeviceA2dpConnectState() != 2);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> changeRenmeZoMode(String address, boolean enable) {
        LogUtil.info(TAG, "changeRenmeZoMode enable=" + enable + " " + LogUtil.maskAddress(address));
        CompletableFuture<SetCommandStatusDTO> future = new CompletableFuture<>();
        mode = enable ? 1 : 0;
        CompletableFuture<SetCommandStatusDTO> previous = pendingFuture;
        pendingFuture = future;
        if (previous != null) {
            previous.cancel(false);
        }
        RenmeZoDeviceManager.changeRenmeZoConnectState(address, enable);
        return future;
    }

    @Override
    public void requestRenmeZoInfo(String address) {
        devices().requestRenmeZoInfoBroadcast(address);
    }

    @Override
    public LiveData<String> getSwitchStatusChanged() {
        return addressLiveData;
    }

    /** The other earphone of the LE pair of this address; null when there is none. */
    @Override
    public String getGroupOtherDevice(String address) {
        LeDevice device = devices().findDevice(address);
        if (device == null) {
            return null;
        }
        return TextUtils.equals(address, device.getMainAddress()) ? device.getSubAddress() : device.getMainAddress();
    }
}
