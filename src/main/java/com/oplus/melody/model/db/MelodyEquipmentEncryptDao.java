package com.oplus.melody.model.db;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import app.async.LiveDataHelper;
import app.async.SerialExecutor;
import app.async.ThreadUtils;
import androidx.lifecycle.LiveData;
import app.service.speech.ObservableValue;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.Observer;
import java.util.stream.Collectors;

/**
 * Stores equipment with encrypted Bluetooth addresses and hands them out with plain addresses.
 */
public class MelodyEquipmentEncryptDao extends MelodyEquipmentDao {

    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    public static volatile MelodyEquipmentEncryptDao instance;
    public final ObservableValue<List<MelodyEquipmentEntity>> equipmentsLiveData = new ObservableValue<>();
    /**
     * Stays null when the database or its equipment DAO is missing; every method below then does
     * nothing or returns an empty result.
     */
    public MelodyEquipmentDao dao = null;

    /**
     * With no dao the constructor returns early, so equipmentsLiveData is never set and
     * getEquipments never emits a value.
     */
    private MelodyEquipmentEncryptDao() {
        MelodyDatabase instance = MelodyDatabase.getInstance(AppContextHolder.context);
        if (instance != null) {
            dao = instance.getEquipmentDao();
        }
        if (dao == null) {
            return;
        }

        LiveData<List<MelodyEquipmentEntity>> liveData = this.dao.getEquipments();
        // Decrypts each stored row into a new list, so observers only ever see plain addresses. An
        // empty table gives an empty list.
        Observer<List<MelodyEquipmentEntity>> listener = equipments -> {
            List<MelodyEquipmentEntity> equipmentList = new ArrayList<>();
            for (MelodyEquipmentEntity equipment : equipments) {
                equipmentList.add(convertEntity(equipment));
            }
            this.equipmentsLiveData.updateValue(equipmentList);
        };
        // The listener runs on the serial executor, so updates reach equipmentsLiveData one at a
        // time and in order.
        SerialExecutor executor = ThreadUtils.Holder.serialExecutor;
        LiveDataHelper.observeForeverOn(liveData, listener, executor);
    }

    /**
     * The entity as read back: a copy (ObjectCopier.copyOf) with the plain address; the entity
     * passed in keeps the stored one.
     */
    public static MelodyEquipmentEntity convertEntity(MelodyEquipmentEntity equipment) {
        MelodyEquipmentEntity deviceRecord = ObjectCopier.copyOf(equipment, MelodyEquipmentEntity.class);
        deviceRecord.setMacAddress(MacAddressCipher.decrypt(equipment.getMacAddress()));
        return deviceRecord;
    }

    /**
     * Returns the result of ObjectCopier.copyOf with the encrypted address, leaving the argument's
     * own address field unchanged.
     */
    public static MelodyEquipmentEntity encryptEquipment(MelodyEquipmentEntity equipment) {
        MelodyEquipmentEntity deviceRecord = ObjectCopier.copyOf(equipment, MelodyEquipmentEntity.class);
        deviceRecord.setMacAddress(MacAddressCipher.encrypt(equipment.getMacAddress()));
        return deviceRecord;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static MelodyEquipmentEncryptDao getInstance() {
        if (instance == null) {
            synchronized (MelodyEquipmentEncryptDao.class) {
                if (instance == null) {
                    instance = new MelodyEquipmentEncryptDao();
                }
            }
        }
        return instance;
    }

    @Override
    public final int delete(List<MelodyEquipmentEntity> equipments) {
        BaseEntityDao baseEntityDao = this.dao;
        // Null or empty input returns 0 without touching the database.
        if (baseEntityDao == null || equipments == null || equipments.isEmpty()) {
            return 0;
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "delete " + equipments.size());
        return baseEntityDao.delete(equipments.stream()
                .map(MelodyEquipmentEncryptDao::encryptEquipment)
                .collect(Collectors.toList()));
    }

    @Override
    public final long[] insert(List<MelodyEquipmentEntity> equipments) {
        BaseEntityDao baseEntityDao = this.dao;
        // Returns an empty array rather than null, so callers can always read its length.
        if (baseEntityDao == null || equipments == null || equipments.isEmpty()) {
            return new long[0];
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "insert " + equipments.size());
        return baseEntityDao.insert(equipments.stream()
                .map(MelodyEquipmentEncryptDao::encryptEquipment)
                .collect(Collectors.toList()));
    }

    @Override
    public final int update(List<MelodyEquipmentEntity> equipments) {
        BaseEntityDao<MelodyEquipmentEntity> baseEntityDao = this.dao;
        if (baseEntityDao == null || equipments == null || equipments.isEmpty()) {
            return 0;
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "update " + equipments.size());
        return baseEntityDao.update(equipments.stream()
                .map(MelodyEquipmentEncryptDao::encryptEquipment)
                .collect(Collectors.toList()));
    }

    @Override
    public final void insertOrUpdate(MelodyEquipmentEntity equipment) {
        MelodyEquipmentDao melodyEquipmentDao = this.dao;
        if (melodyEquipmentDao == null) {
            return;
        }
        // equipment must not be null, because its address is read for the log before anything
        // else.
        LogUtil.d("MelodyEquipmentEncryptDao", "insertOrUpdate " + LogUtil.maskAddress(equipment.getMacAddress()));
        melodyEquipmentDao.insertOrUpdate(encryptEquipment(equipment));
    }

    @Override
    public final LiveData<List<MelodyEquipmentEntity>> getEquipments() {
        return this.equipmentsLiveData;
    }

    @Override
    public final MelodyEquipmentEntity queryByAddress(String address) {
        MelodyEquipmentDao melodyEquipmentDao = this.dao;
        if (melodyEquipmentDao == null) {
            return null;
        }
        // Uptime is used only to time the query for the log line.
        long currentTimeMillis = SystemClock.uptimeMillis();
        // Only strings that pass the Bluetooth address check are encrypted. Any other string is
        // passed on unchanged.
        MelodyEquipmentEntity deviceRecord = melodyEquipmentDao
                .queryByAddress(BluetoothAdapter.checkBluetoothAddress(address) ? MacAddressCipher.encrypt(address) : address);
        MelodyEquipmentEntity decrypted = deviceRecord != null ? convertEntity(deviceRecord) : null;
        LogUtil.d("MelodyEquipmentEncryptDao", "queryByAddress " + LogUtil.maskAddress(address) + " timeMillis=" + (SystemClock.uptimeMillis() - currentTimeMillis));
        return decrypted;
    }

    @Override
    public final void setAutoOTASwitch(int value, String address) {
        MelodyEquipmentDao melodyEquipmentDao = this.dao;
        if (melodyEquipmentDao == null) {
            return;
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "setAutoOTASwitch " + value + " " + LogUtil.maskAddress(address));
        // Same address rule as queryByAddress: valid addresses are encrypted, others are passed
        // unchanged.
        melodyEquipmentDao.setAutoOTASwitch(value,
                BluetoothAdapter.checkBluetoothAddress(address)
                        ? MacAddressCipher.encrypt(address) : address);
    }

    @Override
    public final void setChannelSwitch(int value, String address) {
        MelodyEquipmentDao melodyEquipmentDao = this.dao;
        if (melodyEquipmentDao == null) {
            return;
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "setChannelSwitch " + value + " " + LogUtil.maskAddress(address));
        melodyEquipmentDao.setChannelSwitch(value,
                BluetoothAdapter.checkBluetoothAddress(address)
                        ? MacAddressCipher.encrypt(address) : address);
    }

    @Override
    public final void setMultiConversationSwitch(int value, String address) {
        MelodyEquipmentDao melodyEquipmentDao = this.dao;
        if (melodyEquipmentDao == null) {
            return;
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "setMultiConversationSwitch " + value + " " + LogUtil.maskAddress(address));
        melodyEquipmentDao.setMultiConversationSwitch(value,
                BluetoothAdapter.checkBluetoothAddress(address)
                        ? MacAddressCipher.encrypt(address) : address);
    }

    @Override
    public final void setPopTheme(String address, String theme) {
        MelodyEquipmentDao melodyEquipmentDao = this.dao;
        if (melodyEquipmentDao == null) {
            return;
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "setPopTheme " + theme + " " + LogUtil.maskAddress(address));
        melodyEquipmentDao.setPopTheme(
                BluetoothAdapter.checkBluetoothAddress(address)
                        ? MacAddressCipher.encrypt(address) : address, theme);
    }

    @Override
    public final void setMelvaDorSwitch(int value, String address) {
        MelodyEquipmentDao melodyEquipmentDao = this.dao;
        if (melodyEquipmentDao == null) {
            return;
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "melvaDorSwitch " + value + " " + LogUtil.maskAddress(address));
        melodyEquipmentDao.setMelvaDorSwitch(value,
                BluetoothAdapter.checkBluetoothAddress(address)
                        ? MacAddressCipher.encrypt(address) : address);
    }

    @Override
    public final int update(String address, int value,
            String latexFilePath, String navigationFilePath) {
        MelodyEquipmentDao melodyEquipmentDao = this.dao;
        // Unlike the setters, update rejects a string that fails the address check and returns 0
        // instead of passing it on.
        if (melodyEquipmentDao == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return 0;
        }
        LogUtil.d("MelodyEquipmentEncryptDao", "update " + LogUtil.maskAddress(address));
        return melodyEquipmentDao.update(MacAddressCipher.encrypt(address),
                value, latexFilePath, navigationFilePath);
    }
}
