/*
 * Implements the same repository contract from another process by talking to a Messenger server.
 * Reads become synchronous MessengerClientHelper.queryValue calls keyed by message code with
 * string arguments, observables become MessengerClientLiveData subscriptions, and writes become
 * one-way sendMessage calls. The subscription and write codes match the ones
 * BluetoothLocalRepository.handleMessage serves. Every query falls back to a neutral default (0,
 * false or Integer.MIN_VALUE) when the device is null or no value comes back.
 */
package app.bluetooth;

import androidx.lifecycle.LiveData;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Parcelable;

import app.async.MessengerClientHelper;
import app.async.MessengerClientLiveData;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;

public final class BluetoothRemoteRepository extends BluetoothRepository {
    /**
     * One shared subscription on code 8001, reused for every getReceiveData caller.
     */
    public final MessengerClientLiveData receiveFlow = new MessengerClientLiveData<>(8001, null);

    @Override
    public LiveData<BluetoothReceiveDTO<? extends Parcelable>> getReceiveData() {
        return receiveFlow;
    }

    @Override
    public LiveData<Boolean> getBluetoothPermission() {
        // Builds a new subscription on code 8003 on every call, unlike receiveFlow, so each caller
        // observes through its own instance.
        return new MessengerClientLiveData<>(8003, null);
    }

    @Override
    public int getConnectionState(int profile, BluetoothDevice bluetoothDevice) {
        // A null device skips the query entirely, and a null reply is also turned into 0.
        Integer state = null;
        if (bluetoothDevice != null) {
            androidx.collection.ArrayMap args = new androidx.collection.ArrayMap<>();
            args.put("arg1", bluetoothDevice.getAddress());
            // Sends the address under arg1 and the profile as a decimal string under arg2.
            // isProfileActive uses the reverse key order, so the two must not be swapped.
            args.put("arg2", Integer.toString(profile));
            state = (Integer) MessengerClientHelper.queryValue(AppContextHolder.context, 8004, args, new ZenModeResultFunction(19));
        }
        if (state != null) {
            return state.intValue();
        }
        return 0;
    }

    @Override
    public int getState() {
        Integer state = (Integer) MessengerClientHelper.queryValue(AppContextHolder.context, 8011, null, new ZenModeResultFunction(19));
        // Falls back to Integer.MIN_VALUE when the server returns nothing, the same unknown-state
        // value the local repository uses.
        return state != null ? state.intValue() : Integer.MIN_VALUE;
    }

    @Override
    public LiveData<Integer> getBluetoothState() {
        // Like getBluetoothPermission, each call opens a fresh subscription, here on code 8010.
        return new MessengerClientLiveData<>(8010, null);
    }

    @Override
    public boolean isA2dpConnected(BluetoothDevice bluetoothDevice) {
        Boolean result;
        if (bluetoothDevice != null) {
            androidx.collection.ArrayMap args = new androidx.collection.ArrayMap<>();
            args.put("arg1", bluetoothDevice.getAddress());
            // A null device or a missing reply both count as not connected.
            result = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 8006, args, new ZenModeResultFunction(8));
        } else {
            result = null;
        }
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    @Override
    public boolean isRenmeZoConnected(BluetoothDevice bluetoothDevice) {
        Boolean result;
        if (bluetoothDevice != null) {
            androidx.collection.ArrayMap args = new androidx.collection.ArrayMap<>();
            args.put("arg1", bluetoothDevice.getAddress());
            result = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 8009, args, new ZenModeResultFunction(8));
        } else {
            result = null;
        }
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    @Override
    public boolean isHeadsetConnected(BluetoothDevice bluetoothDevice) {
        Boolean result;
        if (bluetoothDevice != null) {
            androidx.collection.ArrayMap args = new androidx.collection.ArrayMap<>();
            args.put("arg1", bluetoothDevice.getAddress());
            result = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 8005, args, new ZenModeResultFunction(8));
        } else {
            result = null;
        }
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    @Override
    public boolean isProfileActive(int profile, BluetoothDevice bluetoothDevice) {
        Boolean result;
        if (bluetoothDevice != null) {
            androidx.collection.ArrayMap args = new androidx.collection.ArrayMap<>();
            // Here the profile goes under arg1 and the address under arg2, the opposite of
            // getConnectionState.
            args.put("arg1", Integer.toString(profile));
            args.put("arg2", bluetoothDevice.getAddress());
            result = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 8007, args, new ZenModeResultFunction(8));
        } else {
            result = null;
        }
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    @Override
    public void reportDevice(BluetoothDevice bluetoothDevice) {
        Bundle bundle = new Bundle();
        // Sent even for a null device; the server's reportDevice then drops it.
        bundle.putParcelable("arg1", bluetoothDevice);
        MessengerClientHelper.sendMessage(8013, bundle, null);
    }

    @Override
    public void reportDeviceAction(BluetoothDevice bluetoothDevice, String action) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg1", bluetoothDevice);
        bundle.putString("arg2", action);
        MessengerClientHelper.sendMessage(8014, bundle, null);
    }

    @Override
    public void setBluetoothPermission(boolean granted) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg1", granted);
        // The server handles code 8002 by ignoring arg1 and re-checking the permission itself.
        MessengerClientHelper.sendMessage(8002, bundle, null);
    }

    @Override
    public void setBluetoothState(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg1", state);
        // Passing Integer.MIN_VALUE asks the server to re-read its own adapter rather than store
        // that value.
        MessengerClientHelper.sendMessage(8012, bundle, null);
    }
}
