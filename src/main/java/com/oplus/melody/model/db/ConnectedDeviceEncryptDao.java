package com.oplus.melody.model.db;

import android.bluetooth.BluetoothAdapter;

import androidx.lifecycle.LiveData;

import app.async.LiveDataHelper;
import app.dispatch3.BluetoothEventDispatcher;
import app.service.speech.ObservableValue;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stores the devices this phone was connected to with encrypted Bluetooth addresses and hands them
 * out with plain ones: the whole list in devicesLiveData and each address's rows in dataMap, both
 * filled by BluetoothEventDispatcher(this, 21) from the table.
 */
public class ConnectedDeviceEncryptDao extends ConnectedDeviceDao {
    private static final String TAG = "ConnectedDeviceEncryptDao";

    public static volatile ConnectedDeviceEncryptDao instance;
    public final ObservableValue<List<DeviceRecord>> devicesLiveData = new ObservableValue<>();
    public final Map<String, ObservableValue<List<DeviceRecord>>> dataMap = new ConcurrentHashMap<>();
    /** Null when the database or its DAO is missing; every method below then does nothing. */
    public ConnectedDeviceDao dao = null;

    private ConnectedDeviceEncryptDao() {
        MelodyDatabase database = MelodyDatabase.getInstance(AppContextHolder.context);
        if (database != null) {
            dao = database.getConnectedDeviceDao();
        }
        if (dao == null) {
            return;
        }
        LiveDataHelper.observeForeverOnSerial(dao.getAll(), new BluetoothEventDispatcher(this, 21));
    }

    public static ConnectedDeviceEncryptDao getInstance() {
        if (instance == null) {
            synchronized (ConnectedDeviceEncryptDao.class) {
                if (instance == null) {
                    instance = new ConnectedDeviceEncryptDao();
                }
            }
        }
        return instance;
    }

    /** A copy of the record with its address encrypted; the record itself is left as it is. */
    public static DeviceRecord encryptRecord(DeviceRecord record) {
        DeviceRecord copy = ObjectCopier.copyOf(record, DeviceRecord.class);
        copy.setMacAddress(MacAddressCipher.encrypt(record.getMacAddress()));
        return copy;
    }

    private static String storedAddress(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address) ? MacAddressCipher.encrypt(address) : address;
    }

    @Override
    public final LiveData<List<DeviceRecord>> getAll() {
        return devicesLiveData;
    }

    @Override
    public final int updateTime(long time, String address) {
        return dao == null ? 0 : dao.updateTime(time, storedAddress(address));
    }

    @Override
    public final int delete(List<DeviceRecord> records) {
        if (dao == null || records == null || records.isEmpty()) {
            return 0;
        }
        return dao.delete(records.stream().map(ConnectedDeviceEncryptDao::encryptRecord).collect(Collectors.toList()));
    }

    @Override
    public final long[] insert(List<DeviceRecord> records) {
        if (dao == null || records == null || records.isEmpty()) {
            return new long[0];
        }
        return dao.insert(records.stream().map(ConnectedDeviceEncryptDao::encryptRecord).collect(Collectors.toList()));
    }

    @Override
    public final int update(List<DeviceRecord> records) {
        if (dao == null || records == null || records.isEmpty()) {
            return 0;
        }
        return dao.update(records.stream().map(ConnectedDeviceEncryptDao::encryptRecord).collect(Collectors.toList()));
    }

    /** Deletes the rows of the record's address. */
    public final int delete(DeviceRecord record) {
        int count = delete(Collections.singletonList(record));
        LogUtil.d(TAG, "delete " + LogUtil.maskAddress(record.getMacAddress()) + " count=" + count);
        return count;
    }

    /** The number of devices in the table, as last read. */
    public final int countDevices() {
        List<DeviceRecord> devices = devicesLiveData.getValue();
        return devices == null ? 0 : devices.size();
    }

    public final void updateLastConnectTime(long time, String address) {
        int count = updateTime(time, address);
        LogUtil.d(TAG, "updateLastConnectTime " + LogUtil.maskAddress(address) + " count=" + count);
    }

    /** Saves the record: updates its row, or adds one when the address has none yet. */
    public final void setDeviceAuthSeed(DeviceRecord record) {
        if (dao == null || record == null) {
            return;
        }
        List<DeviceRecord> records = new ArrayList<>(Collections.singletonList(record));
        if (update(records) == 0) {
            insert(records);
        }
    }
}
