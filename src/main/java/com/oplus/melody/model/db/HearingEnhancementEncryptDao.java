/*
 * Wraps the table's data access so that callers use plain addresses while the table holds
 * encrypted ones. Every write encrypts the address of each entity before passing it to dao.
 * queryByAddress encrypts its key and decrypts the rows it returns. getAll returns cachedEntities
 * instead of the table's own LiveData. The table's LiveData is observed once, in the constructor
 * of the single instance that getInstance creates.
 */
package com.oplus.melody.model.db;

import androidx.lifecycle.LiveData;

import app.async.LiveDataHelper;
import app.melody.dispatch.ObserverDispatcher;
import app.service.speech.ObservableValue;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores the hearing test results with encrypted Bluetooth addresses and hands them out with plain
 * ones: all results in cachedEntities and each address's results in dataMap, both filled by
 * ObserverDispatcher(this, 22) from the table.
 */
public class HearingEnhancementEncryptDao extends HearingEnhancementDao {
    private static final String TAG = "HearingEnhancementEncryptDao";

    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully built instance.
     */
    public static volatile HearingEnhancementEncryptDao instance;
    public final ObservableValue<List<HearingEnhancementEntity>> cachedEntities = new ObservableValue<>();
    public final Map<String, ObservableValue<List<HearingEnhancementEntity>>> dataMap = new ConcurrentHashMap<>();
    /** Null when the database or its DAO is missing; every method below then does nothing. */
    public HearingEnhancementDao dao = null;

    private HearingEnhancementEncryptDao() {
        MelodyDatabase database = MelodyDatabase.getInstance(AppContextHolder.context);
        if (database != null) {
            dao = database.getHearingEnhancementDao();
        }
        // Returning here skips the observer, so cachedEntities and dataMap never receive table
        // data.
        if (dao == null) {
            return;
        }
        // The constructor runs only for the singleton, so this observer is registered once per
        // process.
        LiveDataHelper.observeForeverOnSerial(dao.getAll(), new ObserverDispatcher(this, 22));
    }

    public static HearingEnhancementEncryptDao getInstance() {
        if (instance == null) {
            synchronized (HearingEnhancementEncryptDao.class) {
                // The second check, made under the lock, stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new HearingEnhancementEncryptDao();
                }
            }
        }
        return instance;
    }

    /** A copy of the result with its address encrypted. */
    public static HearingEnhancementEntity encrypt(HearingEnhancementEntity entity) {
        HearingEnhancementEntity copy = ObjectCopier.copyOf(entity, HearingEnhancementEntity.class);
        // Every write below goes through this method, and queryByAddress encrypts its key the same
        // way, so stored addresses and query keys match.
        copy.setAddress(MacAddressCipher.encrypt(entity.getAddress()));
        return copy;
    }

    /** A copy of a stored result with its address in plain text. */
    public static HearingEnhancementEntity decrypt(HearingEnhancementEntity entity) {
        HearingEnhancementEntity copy = ObjectCopier.copyOf(entity, HearingEnhancementEntity.class);
        copy.setAddress(MacAddressCipher.decrypt(entity.getAddress()));
        return copy;
    }

    @Override
    public final LiveData<List<HearingEnhancementEntity>> getAll() {
        return cachedEntities;
    }

    @Override
    public final List<HearingEnhancementEntity> queryByAddress(String address) {
        if (dao == null) {
            // The empty list is immutable, so callers must not add to it or replace its items.
            return java.util.Collections.emptyList();
        }
        List<HearingEnhancementEntity> stored = dao.queryByAddress(MacAddressCipher.encrypt(address));
        // replaceAll rewrites the list that Room returned in place, so the caller receives rows
        // with decrypted addresses.
        stored.replaceAll(HearingEnhancementEncryptDao::decrypt);
        return stored;
    }

    @Override
    public final long insert(HearingEnhancementEntity entity) {
        // Returns -1 when there is no dao, the same value as an ignored conflict.
        return dao == null ? -1L : dao.insert(encrypt(entity));
    }

    @Override
    public final long insertOrUpdate(HearingEnhancementEntity entity) {
        return dao == null ? -1L : dao.insertOrUpdate(encrypt(entity));
    }

    @Override
    public final int update(HearingEnhancementEntity entity) {
        return dao == null ? 0 : dao.update(encrypt(entity));
    }

    @Override
    public final int delete(List<HearingEnhancementEntity> entities) {
        if (dao == null || entities == null || entities.isEmpty()) {
            return 0;
        }
        // Copying first keeps the caller's list unchanged and lets immutable input work. For
        // example, replaceAll on Collections.singletonList would throw
        // UnsupportedOperationException.
        entities = new java.util.ArrayList<>(entities);
        entities.replaceAll(HearingEnhancementEncryptDao::encrypt);
        return dao.delete(entities);
    }

    @Override
    public final long[] insert(List<HearingEnhancementEntity> entities) {
        if (dao == null || entities == null || entities.isEmpty()) {
            // Otherwise the array holds one row id per entity, in list order.
            return new long[0];
        }
        // The same copy-then-encrypt step as in delete.
        entities = new java.util.ArrayList<>(entities);
        entities.replaceAll(HearingEnhancementEncryptDao::encrypt);
        return dao.insert(entities);
    }

    @Override
    public final int update(List<HearingEnhancementEntity> entities) {
        if (dao == null || entities == null || entities.isEmpty()) {
            return 0;
        }
        // The same copy-then-encrypt step as in delete.
        entities = new java.util.ArrayList<>(entities);
        entities.replaceAll(HearingEnhancementEncryptDao::encrypt);
        return dao.update(entities);
    }

    /** Saves a result: replaces the stored one with the same key, or adds it. */
    public final void save(HearingEnhancementEntity entity) {
        // Goes through insertOrUpdate, so the address is encrypted and a row with a conflicting
        // key is replaced.
        long row = insertOrUpdate(entity);
        // A logged row of -1 means no dao was available.
        LogUtil.d(TAG, "save " + LogUtil.maskAddress(entity.getAddress()) + " row=" + row);
    }
}
