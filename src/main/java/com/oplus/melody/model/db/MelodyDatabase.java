/*
 * Room database that declares ten entity tables at schema version 1 and hands out their DAOs. One
 * shared instance is built lazily under double-checked locking on a volatile field. Room generates
 * the bodies of the abstract DAO getters. With destructive migration enabled, a schema version
 * change that has no migration drops and recreates the tables, so stored rows are lost.
 */
package com.oplus.melody.model.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.oplus.melody.common.util.LogUtil;

/** The app's database: the earphones, their themes, hearing results and the other stored data. */
@Database(entities = {MelodyEquipmentEntity.class, DeviceRecord.class, SpineHistoryEntity.class,
        ProvisionalWhitelistEntity.class, DataCollectEntity.class, CarouselDressEntity.class, ZenModeEntity.class,
        PersonalDressEntity.class, PersonalDressSeriesEntity.class, HearingEnhancementEntity.class},
        version = 1, exportSchema = false)
public abstract class MelodyDatabase extends RoomDatabase {
    // The database file name under the app's database directory.
    public static final String NAME = "melody-model.db";
    // Volatile, so a thread that sees a non-null value sees a fully built database.
    private static volatile MelodyDatabase instance;

    /** The database, opened on first use; null when it can't be opened. */
    public static MelodyDatabase getInstance(Context context) {
        // Fast path without the lock once the database exists.
        if (instance == null) {
            synchronized (MelodyDatabase.class) {
                // The check is repeated inside the lock so that two racing callers build only one
                // instance. A null context leaves the instance null, and a later call that passes
                // a context tries again.
                if (instance == null && context != null) {
                    try {
                        // The application context is used so the database does not hold on to an
                        // activity or service.
                        instance = Room.databaseBuilder(context.getApplicationContext(), MelodyDatabase.class, NAME)
                                .fallbackToDestructiveMigration()
                                .build();
                    } catch (RuntimeException e) {
                        // The failure is logged and not thrown, so the caller gets null and the
                        // next call retries.
                        LogUtil.e("MelodyDatabase", "open", e);
                    }
                }
            }
        }
        return instance;
    }

    public abstract MelodyEquipmentDao getEquipmentDao();

    public abstract ConnectedDeviceDao getConnectedDeviceDao();

    public abstract SpineHistoryDataDao spineHistoryDao();

    // Delegates to spineHistoryDao, so both names return the same Room-generated DAO.
    public SpineHistoryDataDao getSpineHistoryDao() {
        return spineHistoryDao();
    }

    public abstract ProvisionalWhitelistDao provisionalWhitelistDao();

    public abstract DataCollectDao dataCollectDao();

    public abstract CarouselDressDao carouselDressDao();

    public abstract ZenModeResourceDao getZenModeResourceDao();

    public abstract PersonalDressDao getPersonalDressDao();

    public abstract PersonalDressSeriesDao getPersonalDressSeriesDao();

    public abstract HearingEnhancementDao getHearingEnhancementDao();
}
