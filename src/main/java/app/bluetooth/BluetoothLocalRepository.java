/*
 * Serves Bluetooth adapter state, permission state and received data inside the process that owns
 * them. Each of the three is held in an ObservableValue, and connection queries are delegated to
 * BluetoothProfileStateManager or DeviceInfoManager. handleMessage is the server side of a
 * Messenger protocol: codes 8001, 8003 and 8010 subscribe the sender to the three values, while
 * 8002, 8012, 8013 and 8014 run the matching setter or report method and send an empty reply. The
 * adapter state is cached in bluetoothState. Writing Integer.MIN_VALUE through setBluetoothState
 * means "re-read it from the adapter", and that re-read happens only off the main thread.
 */
package app.bluetooth;

import androidx.lifecycle.LiveData;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import app.async.EventBus;
import app.async.LiveDataHelper;
import app.async.BluetoothHelper;
import app.async.MessengerServerHelper;
import app.async.ThreadUtils;
import app.melody.task2.TaskDispatchRunnable;
import app.bluetooth2.BluetoothProfileStateManager;
import app.log.LogHub;

import app.service.speech.ObservableValue;
import bluetooth.receive.BluetoothReceiveState;
import analytics.EarphoneStateMapper;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.db.ActionDispatchConsumer;

import data.prefs.PreferencesRepository;

public final class BluetoothLocalRepository extends BluetoothRepository {
    /**
     * Returned directly as LiveData by getReceiveData, and streamed to any client that subscribes
     * with code 8001.
     */
    public final ObservableValue<BluetoothReceiveDTO<? extends Parcelable>> receiveData = new ObservableValue<>();
    public final ObservableValue<Boolean> bluetoothPermission;
    public final ObservableValue<Integer> bluetoothState;

    public BluetoothLocalRepository() {
        // Both cached values are seeded at construction: the permission from the current grant,
        // and the state from the adapter. So getState can return Integer.MIN_VALUE until a later
        // refresh.
        bluetoothPermission = new ObservableValue<>(NotificationPermissionChecker.isBluetoothPermissionGranted());
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Integer.MIN_VALUE stands for an unknown adapter state
        int state;
        // A missing adapter, a missing permission and a throwing getState all collapse to the same
        // Integer.MIN_VALUE. The same three fallbacks are used again in setBluetoothState.
        if (defaultAdapter != null) {
            if (NotificationPermissionChecker.isBluetoothPermissionGranted()) {
                try {
                    state = defaultAdapter.getState();
                } catch (Exception e) {
                    LogUtil.e("MelodyBluetoothHelper", "getState, error: ", e);
                    state = Integer.MIN_VALUE;
                }
            } else {
                state = Integer.MIN_VALUE;
            }
        } else {
            state = Integer.MIN_VALUE;
        }
        bluetoothState = new ObservableValue<>(state);
        // Subscribes to BluetoothReceiveState events through an ActionDispatchConsumer bound to
        // this repository.
        EventBus.registerTyped(BluetoothReceiveState.class, new ActionDispatchConsumer(this, 13));
    }

    @Override
    public LiveData<BluetoothReceiveDTO<? extends Parcelable>> getReceiveData() {
        return receiveData;
    }

    @Override
    public LiveData<Boolean> getBluetoothPermission() {
        // Hands out LiveDataHelper's mirror of bluetoothPermission rather than the field itself,
        // unlike getReceiveData and getBluetoothState.
        return LiveDataHelper.mirrorLiveData(bluetoothPermission);
    }

    @Override
    public int getConnectionState(int profile, BluetoothDevice bluetoothDevice) {
        return BluetoothProfileStateManager.getInstance(AppContextHolder.context).getConnectionState(profile, bluetoothDevice);
    }

    @Override
    public int getState() {
        // Reads only the cached value and never queries the adapter here, so a null or unknown
        // cache yields Integer.MIN_VALUE.
        Integer value = bluetoothState.getValue();
        return value != null ? value.intValue() : Integer.MIN_VALUE;
    }

    @Override
    public LiveData<Integer> getBluetoothState() {
        return bluetoothState;
    }

    @Override
    public boolean isA2dpConnected(BluetoothDevice bluetoothDevice) {
        BluetoothProfileStateManager instance = BluetoothProfileStateManager.getInstance(AppContextHolder.context);
        // A null device is answered with false before any profile is inspected.
        if (bluetoothDevice == null) {
            return false;
        }
        // every active profile has to be in the connected state (2)
        for (Integer profileId : instance.profileIds) {
            int profile = profileId;
            if (instance.isProfileActive(profile, bluetoothDevice) && instance.getConnectionState(profile, bluetoothDevice) != 2) {
                return false;
            }
        }
        // Also reached when no profile is active for the device, because the loop returns false
        // only for an active profile whose state is not 2. For example, one active profile in
        // state 1 gives false, while no active profiles give true.
        return true;
    }

    @Override
    public boolean isRenmeZoConnected(BluetoothDevice bluetoothDevice) {
        // Prefers the DeviceInfoManager record for the address. Without one, or for a null device,
        // it falls back to BluetoothHelper's bond state, and whichever value is used must equal
        // 12.
        DeviceInfo deviceInfo = bluetoothDevice == null ? null : DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(bluetoothDevice.getAddress());
        return (deviceInfo != null ? deviceInfo.getDeviceBondState() : BluetoothHelper.instance.getBondState(bluetoothDevice)) == 12;
    }

    @Override
    public boolean isHeadsetConnected(BluetoothDevice bluetoothDevice) {
        DeviceInfo deviceInfo = bluetoothDevice == null ? null : DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(bluetoothDevice.getAddress());
        // Same lookup order as isRenmeZoConnected: the DeviceInfo connected flag first, then the
        // profile manager's view of the device.
        return deviceInfo != null ? deviceInfo.isConnected() : BluetoothProfileStateManager.getInstance(AppContextHolder.context).isDeviceConnected(bluetoothDevice);
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled;
        // Returns true for every code it recognises and false only for an unknown code, signalling
        // that the message was not handled.
        int what = message.what;
        if (what == 8001) {
            // Registers the sender as a listener on receiveData, so it gets later updates.
            MessengerServerHelper.listen(message, this.receiveData);
            return true;
        } else if (what != 8002) {
            if (what == 8003) {
                MessengerServerHelper.listen(message, LiveDataHelper.mirrorLiveData(this.bluetoothPermission));
                return true;
            } else if (what != 8012) {
                if (what != 8013) {
                    if (what == 8014) {
                        Bundle data = message.getData();
                        // Reads arg1 as the device parcel and arg2 as the action string, the same
                        // keys BluetoothRemoteRepository.reportDeviceAction writes.
                        reportDeviceAction(IntentUtils.getParcelable(data, "arg1", BluetoothDevice.class), data.getString("arg2"));
                        MessengerServerHelper.reply(message, null);
                        return true;
                    } else if (what != 8010) {
                        return false;
                    } else {
                        MessengerServerHelper.listen(message, this.bluetoothState);
                        return true;
                    }
                } else {
                    reportDevice(IntentUtils.getParcelable(message.getData(), "arg1", BluetoothDevice.class));
                    MessengerServerHelper.reply(message, null);
                    return true;
                }
            } else {
                // A missing arg1 defaults to Integer.MIN_VALUE, which makes setBluetoothState
                // re-read the adapter instead of storing a value.
                setBluetoothState(message.getData().getInt("arg1", Integer.MIN_VALUE));
                MessengerServerHelper.reply(message, null);
                return true;
            }
        } else {
            // Ignores any value carried in the message and re-checks the permission in this
            // process.
            setBluetoothPermission(NotificationPermissionChecker.isBluetoothPermissionGranted());
            handled = true;
            MessengerServerHelper.reply(message, null);
            return handled;
        }
    }

    @Override
    public boolean isProfileActive(int profile, BluetoothDevice bluetoothDevice) {
        // Null devices are never active; otherwise the profile manager decides.
        return bluetoothDevice != null && BluetoothProfileStateManager.getInstance(AppContextHolder.context).isProfileActive(profile, bluetoothDevice);
    }

    @Override
    public void reportDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null) {
            HeyMelodyApplication context = AppContextHolder.context;
            // Starts command 1095 through EarphoneStateMapper with the device address as
            // param_arg_1; a null device is ignored.
            EarphoneStateMapper.startWithExtra(context, 1095, "param_arg_1", bluetoothDevice.getAddress(), context);
        }
    }

    @Override
    public void reportDeviceAction(BluetoothDevice bluetoothDevice, String action) {
        if (bluetoothDevice != null) {
            HeyMelodyApplication context = AppContextHolder.context;
            String address = bluetoothDevice.getAddress();
            // Builds command 1098 carrying the address and the action string, then starts the
            // service with it; a null device does nothing.
            Intent intent = ServiceUtils.commandIntent(1098, context);
            intent.putExtra("param_arg_1", address);
            intent.putExtra("param_arg_2", action);
            ServiceUtils.startService(context, intent);
        }
    }

    @Override
    public void setBluetoothPermission(boolean granted) {
        if (granted) {
            // On a grant, clears the background check counter that StatementTask increments, so a
            // later revoke lets it ask again. It also requests a fresh adapter state, which could
            // not be read while the permission was missing.
            PreferencesRepository.InstanceHolder.getInstance().createEditor().putInt("bt_permission_checkcount_from_bg", 0).apply();
            setBluetoothState(Integer.MIN_VALUE);
        }
        // The permission value is published after the state refresh has been requested; on the
        // main thread that refresh is only scheduled at this point.
        this.bluetoothPermission.updateValue(Boolean.valueOf(granted));
    }

    @Override
    public void setBluetoothState(int state) {
        // Integer.MIN_VALUE is a request to re-read the adapter, not a state to store. On the main
        // thread the work goes to a background executor through TaskDispatchRunnable, and this
        // call returns without updating bluetoothState.
        if (state == Integer.MIN_VALUE) {
            if (ThreadUtils.isMainThread()) {
                ThreadUtils.Background.EXECUTOR.execute(new TaskDispatchRunnable(this, 1));
                return;
            }
            // Off the main thread the adapter is read with the constructor's fallbacks, so the
            // stored value can still end up as Integer.MIN_VALUE.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                if (NotificationPermissionChecker.isBluetoothPermissionGranted()) {
                    try {
                        state = defaultAdapter.getState();
                    } catch (Exception e) {
                        LogUtil.e("MelodyBluetoothHelper", "getState, error: ", e);
                        state = Integer.MIN_VALUE;
                    }
                } else {
                    state = Integer.MIN_VALUE;
                }
            } else {
                state = Integer.MIN_VALUE;
            }
        }
        if (LogUtil.isDebug()) {
            LogHub.logValue(state, "setState ", "BluetoothRepository");
        }
        // Any other value, for example one received with code 8012, is stored exactly as given
        // without being checked against the adapter.
        this.bluetoothState.updateValue(Integer.valueOf(state));
    }
}
