/*
 * Client side of the same device repository. Each query validates the address, packs it as "arg1"
 * and sends a message code through MessengerClientHelper, converting the reply with a
 * ZenModeResultFunction. Codes 25005 (removal) and 25007 (address updates) match cases handled by
 * CarouselDressRepositoryServerImpl. The boolean queries use 25001, 25002 and 25003, and the
 * device query uses 25004. Invalid addresses and a null device return null or false without
 * sending anything.
 */
package app.quaverex;

import androidx.lifecycle.LiveData;

import app.async.MessengerClientHelper;
import app.async.MessengerClientLiveData;
import app.async.SerialExecutor;
import bluetooth.BluetoothDeviceRepository;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;

public final class EqDialogDismissListener extends BluetoothDeviceRepository {
    @Override // bluetooth.BluetoothDeviceRepository
    public final String getDeviceName(String macAddress) {
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return null;
        }
        androidx.collection.ArrayMap args = new androidx.collection.ArrayMap();
        args.put("arg1", macAddress);
        SerialExecutor serialExecutor = MessengerClientHelper.logger;
        // The reply is converted by ZenModeResultFunction(12) and cast to String; a reply of
        // another type would throw ClassCastException.
        return (String) MessengerClientHelper.queryValue(AppContextHolder.context, 25004, args, new ZenModeResultFunction(12));
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public final LiveData<String> observeAddresses() {
        // Each call builds a new MessengerClientLiveData for code 25007, so two calls yield two
        // separate live data objects.
        return new MessengerClientLiveData<>(25007, null);
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public final boolean isSupportedDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null) {
            androidx.collection.ArrayMap args = new androidx.collection.ArrayMap();
            args.put("arg1", bluetoothDevice.getAddress());
            SerialExecutor serialExecutor = MessengerClientHelper.logger;
            Boolean bool = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 25001, args, new ZenModeResultFunction(8));
            // A null reply counts as false, the same rule used by isPaired and isConnected.
            if (bool != null && bool.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public final boolean isPaired(String macAddress) {
        if (BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            androidx.collection.ArrayMap args = new androidx.collection.ArrayMap();
            args.put("arg1", macAddress);
            SerialExecutor serialExecutor = MessengerClientHelper.logger;
            Boolean bool = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 25003, args, new ZenModeResultFunction(8));
            if (bool != null && bool.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public final boolean isConnected(String macAddress) {
        if (BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            androidx.collection.ArrayMap args = new androidx.collection.ArrayMap();
            args.put("arg1", macAddress);
            SerialExecutor serialExecutor = MessengerClientHelper.logger;
            Boolean bool = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 25002, args, new ZenModeResultFunction(8));
            if (bool != null && bool.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    @Override // bluetooth.BluetoothDeviceRepository
    public final void removeDevice(String macAddress) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", macAddress);
        // Unlike the queries, removal skips the address check and sends the message even for an
        // invalid address; null is passed as the third argument.
        MessengerClientHelper.sendMessage(25005, bundle, null);
    }
}
