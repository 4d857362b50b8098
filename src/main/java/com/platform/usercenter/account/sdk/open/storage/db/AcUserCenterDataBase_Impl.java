/*
 * Implements AcUserCenterDataBase as a version 1 Room database with one table,
 * ac_open_sql_config_tb, holding non-null text key and value columns keyed by sqlKey.
 * createOpenHelper supplies a RoomOpenHelper delegate that creates, drops and validates that
 * table. The delegate also forwards create, open and destructive-migration events to the
 * registered callbacks. The configuration's helper factory then builds the SQLite helper. The
 * invalidation tracker watches only this table, clearAllTables empties it, and the key-value DAO
 * is created lazily once per database object.
 */
package com.platform.usercenter.account.sdk.open.storage.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenSQLKeyValueDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenSQLKeyValueDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AcUserCenterDataBase_Impl extends AcUserCenterDataBase {
  // Declared volatile so the unlocked null check in acOpenSQLConfigDao sees a fully constructed
  // DAO.
  private volatile AcOpenSQLKeyValueDao _acOpenSQLKeyValueDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's version 1 is compared with the stored database version to choose between
    // creating, migrating or destructive handling.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_sql_config_tb` (`sqlKey` TEXT NOT NULL, `sqlValue` TEXT NOT NULL, PRIMARY KEY(`sqlKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This row stores the identity hash that is also passed to RoomOpenHelper below; later
        // opens compare the two to detect a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '74e22991e06e4d8840993c403b16fcfa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_sql_config_tb`");
        // Callbacks are notified only after the table is dropped, so they see the emptied schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised, and both happen before
        // the onOpen callbacks run, so those callbacks can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrating; this schema declares no FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAcOpenSqlConfigTb = new HashMap<String, TableInfo.Column>(2);
        // Expected shape: both columns are TEXT and NOT NULL, sqlKey sits at primary-key position
        // 1, sqlValue is outside the key (0), and neither has a default.
        _columnsAcOpenSqlConfigTb.put("sqlKey", new TableInfo.Column("sqlKey", "TEXT", true, 1, null, 1));
        _columnsAcOpenSqlConfigTb.put("sqlValue", new TableInfo.Column("sqlValue", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysAcOpenSqlConfigTb = new HashSet(0);
        final HashSet _indicesAcOpenSqlConfigTb = new HashSet(0);
        final TableInfo _infoAcOpenSqlConfigTb = new TableInfo("ac_open_sql_config_tb", _columnsAcOpenSqlConfigTb, _foreignKeysAcOpenSqlConfigTb, _indicesAcOpenSqlConfigTb);
        final TableInfo _existingAcOpenSqlConfigTb = TableInfo.read(_db, "ac_open_sql_config_tb");
        // Any difference from the table as read from disk fails validation, and the message prints
        // both the expected and the found shape.
        if (! _infoAcOpenSqlConfigTb.equals(_existingAcOpenSqlConfigTb)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_open_sql_config_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenSQLKeyValue).\n"
                  + " Expected:\n" + _infoAcOpenSqlConfigTb + "\n"
                  + " Found:\n" + _existingAcOpenSqlConfigTb);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "74e22991e06e4d8840993c403b16fcfa", "0c78bad49dc4f5c21749b5edf10034d6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.a)
        .name(config.b)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides how the file is opened; this method only supplies
    // the name and the callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only changes to ac_open_sql_config_tb are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ac_open_sql_config_tb");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ac_open_sql_config_tb`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletion into the main file.
      // VACUUM then shrinks the file, but only when no transaction is open, because SQLite rejects
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AcOpenSQLKeyValueDao acOpenSQLConfigDao() {
    // This is the lock-free fast path; the synchronized block rechecks the field so concurrent
    // first calls create a single DAO.
    if (_acOpenSQLKeyValueDao != null) {
      return _acOpenSQLKeyValueDao;
    } else {
      synchronized(this) {
        if(_acOpenSQLKeyValueDao == null) {
          _acOpenSQLKeyValueDao = new com.platform.usercenter.account.sdk.open.storage.dao.AcOpenSQLKeyValueDao_Impl(this);
        }
        return _acOpenSQLKeyValueDao;
      }
    }
  }

  public List<androidx.room.migration.Migration> getAutoMigrations(
      Map<Class<Object>, Object> autoMigrationSpecs) {
    // No auto-migrations or specs are declared, so both collections are empty.
    return Arrays.asList();
  }

  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's converter list is registered under its interface class, and here that list comes
    // from AcOpenSQLKeyValueDao_Impl.
    _typeConvertersMap.put(AcOpenSQLKeyValueDao.class, com.platform.usercenter.account.sdk.open.storage.dao.AcOpenSQLKeyValueDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
