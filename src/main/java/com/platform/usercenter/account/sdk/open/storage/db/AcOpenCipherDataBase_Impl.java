/*
 * Implements a Room database over eight SQLite tables holding account, token, device and trace
 * records. createOpenHelper builds a RoomOpenHelper delegate that creates, drops, opens and
 * validates these tables, then passes that callback to the configured SQLite open-helper factory.
 * On every open, the delegate stores the connection in mDatabase, turns on foreign keys and starts
 * the invalidation tracker, which watches the same eight tables. Each DAO accessor builds its
 * implementation on first use and caches it in a volatile field, passing this database to it.
 * clearAllTables empties every table in one transaction, then checkpoints the write-ahead log and
 * vacuums the file.
 */
package com.platform.usercenter.account.sdk.open.storage.db;

import android.content.Context;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.platform.usercenter.account.sdk.open.storage.dao.AcOldAccountInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOldAccountInfoDao_Impl;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOldSecondaryTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOldSecondaryTokenDao_Impl;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAccountInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAccountInfoDao_Impl;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAccountTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAccountTokenDao_Impl;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAuthTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAuthTokenDao_Impl;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenDeviceInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenDeviceInfoDao_Impl;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenTraceChainDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenTraceChainDao_Impl;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenTraceConfigDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenTraceConfigDao_Impl;


import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

/**
 * Implements the DAO accessors declared by AcOpenCipherDataBase. Each of the eight fields below
 * starts null and is assigned at most once, by its matching accessor while holding the lock on
 * this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AcOpenCipherDataBase_Impl extends AcOpenCipherDataBase {
  // The field is volatile so that a DAO published inside the synchronized block is seen fully
  // built by threads that read it on the unlocked fast path. The same holds for the seven fields
  // that follow.
  private volatile AcOldAccountInfoDao _acOldAccountInfoDao;

  private volatile AcOldSecondaryTokenDao _acOldSecondaryTokenDao;

  private volatile AcOpenAccountTokenDao _acOpenAccountTokenDao;

  private volatile AcOpenAccountInfoDao _acOpenAccountInfoDao;

  private volatile AcOpenAuthTokenDao _acOpenAuthTokenDao;

  private volatile AcOpenDeviceInfoDao _acOpenDeviceInfoDao;

  private volatile AcOpenTraceChainDao _acOpenTraceChainDao;

  private volatile AcOpenTraceConfigDao _acOpenTraceConfigDao;

  // Builds the open helper from the builder's configuration. All schema work (create, destructive
  // drop, open and validate) lives in the delegate, and the returned helper drives those callbacks
  // when a connection is first opened.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 passed to Delegate is the schema version. RoomOpenHelper compares it with the file's
    // stored version to decide whether to create, migrate or validate, and compares the hash row
    // written by createAllTables with the two hash strings passed after this delegate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user_tb is the parent side of secondary_token_tb's foreign key. Its single-column ssoid
        // key is what the cascading updates and deletes follow.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_tb` (`ssoid` TEXT NOT NULL, `primaryToken` TEXT NOT NULL, `refreshTicket` TEXT, `userName` TEXT NOT NULL, `country` TEXT, `isNeed2Bind` INTEGER NOT NULL, `isNameModified` INTEGER NOT NULL, `autoTokenExpirationTime` INTEGER NOT NULL, `avatar` TEXT, `deviceId` TEXT, `accountName` TEXT NOT NULL, `alive` TEXT NOT NULL, `loginStatus` TEXT NOT NULL, `userTime` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`ssoid`))");
        // Rows are keyed by the pkg and pkgSign pair, so a given package and signature pair holds
        // exactly one row. Deleting a user_tb row, or changing its ssoid, cascades to the rows
        // whose userId matches, but only on connections where onOpen has enabled foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `secondary_token_tb` (`userId` TEXT NOT NULL, `pkg` TEXT NOT NULL, `pkgSign` TEXT NOT NULL, `secondaryToken` TEXT NOT NULL, `userTime` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`pkg`, `pkgSign`), FOREIGN KEY(`userId`) REFERENCES `user_tb`(`ssoid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // The index name, its unique flag and its column order must match the Index that
        // onValidateSchema builds for this table, or validation reports a mismatch.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_secondary_token_tb_pkg_pkgSign` ON `secondary_token_tb` (`pkg`, `pkgSign`)");
        // Indexing userId lets a cascade from user_tb find the child rows without scanning the
        // whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_secondary_token_tb_userId` ON `secondary_token_tb` (`userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_account_token_tb` (`ssoid` TEXT NOT NULL, `idToken` TEXT, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `secondaryToken` TEXT NOT NULL, `primaryToken` TEXT NOT NULL, `refreshTicket` TEXT, `deviceId` TEXT NOT NULL, PRIMARY KEY(`ssoid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_account_info_tb` (`avatarUrl` TEXT NOT NULL, `userName` TEXT NOT NULL, `accountName` TEXT NOT NULL, `ssoid` TEXT NOT NULL, `sex` TEXT NOT NULL, `classifyByAge` TEXT NOT NULL, `status` TEXT NOT NULL, `maskedMobile` TEXT NOT NULL, `maskedEmail` TEXT NOT NULL, `country` TEXT NOT NULL, `nameHasModified` INTEGER NOT NULL, `registerTime` TEXT NOT NULL, `lastRequestTimestamp` INTEGER NOT NULL, PRIMARY KEY(`ssoid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_auth_token_tb` (`appId` TEXT NOT NULL, `idToken` TEXT, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `pkgSign` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `accessTokenExp` INTEGER NOT NULL, `refreshTokenExp` INTEGER NOT NULL, `accessTokenRfAdv` INTEGER NOT NULL, `refreshTokenRfAdv` INTEGER NOT NULL, `id` TEXT NOT NULL, `brand` TEXT NOT NULL, `country` TEXT NOT NULL, `idc` TEXT NOT NULL, PRIMARY KEY(`appId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_device_info_tb` (`packageName` TEXT NOT NULL, `openId` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
        // id is assigned by SQLite, and traceId is neither unique nor a key, so one trace id can
        // have many chain rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_trace_chain_tb_new` (`traceId` TEXT NOT NULL, `chainContent` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_trace_config_tb` (`configKey` TEXT NOT NULL, `configValue` INTEGER NOT NULL, PRIMARY KEY(`configKey`))");
        // room_master_table stores the schema identity hash that RoomOpenHelper checks on later
        // opens. dropAllTables never drops it, so this table survives a destructive reset.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 overwrites the hash on every create. The
        // literal must stay equal to the identity hash passed to RoomOpenHelper after the
        // delegate, or an existing file fails the identity check when it is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '851461d5dde2a8454b98ebb3fee669d1')");
      }

      // Used for destructive resets. It drops the eight data tables and then tells every
      // registered callback. All data is lost, and createAllTables is expected to rebuild the
      // tables afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `secondary_token_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_account_token_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_account_info_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_auth_token_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_device_info_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_trace_chain_tb_new`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_trace_config_tb`");
        // The loop runs only when a callback list exists. Its size is read once before the loop,
        // so callbacks added during the loop are not visited.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables when the file is new, and only forwards the event to registered
      // callbacks in list order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // The order matters: mDatabase is set first so later work sees the connection, foreign keys
      // are enabled before any callback can write, and the tracker is initialised before callbacks
      // run queries.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking for the tables named in createInvalidationTracker on this
        // connection, so observers can be told when those tables change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Runs before migrations are applied. A null db fails at once with a NullPointerException
      // whose message is db, before any trigger is dropped.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        java.util.Objects.requireNonNull(db, "db");
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs after migrations. The schema is checked separately through onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table's expected columns, foreign keys and indices are compared with what TableInfo.a
      // returns for the same name. The first mismatch returns false with both descriptions, and
      // tables after it are not checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Each Column gives the name, the type affinity and the not-null flag, then the column's
        // position in the primary key (0 if it is not part of the key), then two more arguments
        // kept as null and 1. For example, ssoid is key position 1 here, and refreshTicket is
        // nullable, matching its CREATE statement. The map capacity of 15 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsUserTb =
            new HashMap<String, TableInfo.Column>(15);
        _columnsUserTb.put("ssoid", new TableInfo.Column("ssoid", "TEXT", true, 1, null, 1));
        _columnsUserTb.put("primaryToken", new TableInfo.Column("primaryToken", "TEXT", true, 0, null, 1));
        _columnsUserTb.put("refreshTicket", new TableInfo.Column("refreshTicket", "TEXT", false, 0, null, 1));
        _columnsUserTb.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
        _columnsUserTb.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
        _columnsUserTb.put("isNeed2Bind", new TableInfo.Column("isNeed2Bind", "INTEGER", true, 0, null, 1));
        _columnsUserTb.put("isNameModified", new TableInfo.Column("isNameModified", "INTEGER", true, 0, null, 1));
        _columnsUserTb.put("autoTokenExpirationTime", new TableInfo.Column("autoTokenExpirationTime", "INTEGER", true, 0, null, 1));
        _columnsUserTb.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsUserTb.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, 1));
        _columnsUserTb.put("accountName", new TableInfo.Column("accountName", "TEXT", true, 0, null, 1));
        _columnsUserTb.put("alive", new TableInfo.Column("alive", "TEXT", true, 0, null, 1));
        _columnsUserTb.put("loginStatus", new TableInfo.Column("loginStatus", "TEXT", true, 0, null, 1));
        _columnsUserTb.put("userTime", new TableInfo.Column("userTime", "TEXT", true, 0, null, 1));
        _columnsUserTb.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTb = new HashSet<TableInfo.Index>(0);
        // An empty foreign-key set and an empty index set mean the table on disk must also have
        // none. An extra index added by a migration would make the two descriptions unequal.
        final TableInfo _infoUserTb = new TableInfo("user_tb", _columnsUserTb, _foreignKeysUserTb, _indicesUserTb);
        final TableInfo _existingUserTb = TableInfo.read(_db, "user_tb");
        if (!_infoUserTb.equals(_existingUserTb)) {
          // The message names the table, then the entity class in parentheses, then both
          // descriptions. RoomOpenHelper turns a false result into an exception that carries this
          // text.
          return new RoomOpenHelper.ValidationResult(false, "user_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo).\n"
                  + " Expected:\n" + _infoUserTb + "\n"
                  + " Found:\n" + _existingUserTb);
        }
        // pkg is key position 1 and pkgSign is position 2, which mirrors the order in PRIMARY
        // KEY(pkg, pkgSign). Swapping them here would fail validation against a correctly created
        // table.
        final HashMap<String, TableInfo.Column> _columnsSecondaryTokenTb =
            new HashMap<String, TableInfo.Column>(6);
        _columnsSecondaryTokenTb.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsSecondaryTokenTb.put("pkg", new TableInfo.Column("pkg", "TEXT", true, 1, null, 1));
        _columnsSecondaryTokenTb.put("pkgSign", new TableInfo.Column("pkgSign", "TEXT", true, 2, null, 1));
        _columnsSecondaryTokenTb.put("secondaryToken", new TableInfo.Column("secondaryToken", "TEXT", true, 0, null, 1));
        _columnsSecondaryTokenTb.put("userTime", new TableInfo.Column("userTime", "TEXT", true, 0, null, 1));
        _columnsSecondaryTokenTb.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecondaryTokenTb = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // child columns and the parent columns. userId maps to ssoid, and both actions are
        // CASCADE, as in the CREATE statement.
        _foreignKeysSecondaryTokenTb.add(new TableInfo.ForeignKey("user_tb", "CASCADE", "CASCADE", Arrays.asList("userId"), Arrays.asList("ssoid")));
        final HashSet<TableInfo.Index> _indicesSecondaryTokenTb = new HashSet<TableInfo.Index>(2);
        // The arguments are the index name, the unique flag and the ordered column list. Indexes
        // are compared by name, so renaming one in createAllTables alone breaks validation.
        _indicesSecondaryTokenTb.add(new TableInfo.Index("index_secondary_token_tb_pkg_pkgSign", true, Arrays.asList("pkg","pkgSign")));
        _indicesSecondaryTokenTb.add(new TableInfo.Index("index_secondary_token_tb_userId", false, Arrays.asList("userId")));
        final TableInfo _infoSecondaryTokenTb = new TableInfo("secondary_token_tb", _columnsSecondaryTokenTb, _foreignKeysSecondaryTokenTb, _indicesSecondaryTokenTb);
        final TableInfo _existingSecondaryTokenTb = TableInfo.read(_db, "secondary_token_tb");
        if (!_infoSecondaryTokenTb.equals(_existingSecondaryTokenTb)) {
          return new RoomOpenHelper.ValidationResult(false, "secondary_token_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo).\n"
                  + " Expected:\n" + _infoSecondaryTokenTb + "\n"
                  + " Found:\n" + _existingSecondaryTokenTb);
        }
        // Keyed by ssoid. idToken and refreshTicket are the only nullable columns, so null may be
        // stored only in those two.
        final HashMap<String, TableInfo.Column> _columnsAcOpenAccountTokenTb =
            new HashMap<String, TableInfo.Column>(8);
        _columnsAcOpenAccountTokenTb.put("ssoid", new TableInfo.Column("ssoid", "TEXT", true, 1, null, 1));
        _columnsAcOpenAccountTokenTb.put("idToken", new TableInfo.Column("idToken", "TEXT", false, 0, null, 1));
        _columnsAcOpenAccountTokenTb.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountTokenTb.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountTokenTb.put("secondaryToken", new TableInfo.Column("secondaryToken", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountTokenTb.put("primaryToken", new TableInfo.Column("primaryToken", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountTokenTb.put("refreshTicket", new TableInfo.Column("refreshTicket", "TEXT", false, 0, null, 1));
        _columnsAcOpenAccountTokenTb.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcOpenAccountTokenTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcOpenAccountTokenTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcOpenAccountTokenTb = new TableInfo("ac_open_account_token_tb", _columnsAcOpenAccountTokenTb, _foreignKeysAcOpenAccountTokenTb, _indicesAcOpenAccountTokenTb);
        final TableInfo _existingAcOpenAccountTokenTb = TableInfo.read(_db, "ac_open_account_token_tb");
        if (!_infoAcOpenAccountTokenTb.equals(_existingAcOpenAccountTokenTb)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_open_account_token_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken).\n"
                  + " Expected:\n" + _infoAcOpenAccountTokenTb + "\n"
                  + " Found:\n" + _existingAcOpenAccountTokenTb);
        }
        // ssoid is the key even though it is listed fourth, because key membership comes from the
        // position argument, not from map order. Every column here is not-null.
        final HashMap<String, TableInfo.Column> _columnsAcOpenAccountInfoTb =
            new HashMap<String, TableInfo.Column>(13);
        _columnsAcOpenAccountInfoTb.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("accountName", new TableInfo.Column("accountName", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("ssoid", new TableInfo.Column("ssoid", "TEXT", true, 1, null, 1));
        _columnsAcOpenAccountInfoTb.put("sex", new TableInfo.Column("sex", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("classifyByAge", new TableInfo.Column("classifyByAge", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("maskedMobile", new TableInfo.Column("maskedMobile", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("maskedEmail", new TableInfo.Column("maskedEmail", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("nameHasModified", new TableInfo.Column("nameHasModified", "INTEGER", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("registerTime", new TableInfo.Column("registerTime", "TEXT", true, 0, null, 1));
        _columnsAcOpenAccountInfoTb.put("lastRequestTimestamp", new TableInfo.Column("lastRequestTimestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcOpenAccountInfoTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcOpenAccountInfoTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcOpenAccountInfoTb = new TableInfo("ac_open_account_info_tb", _columnsAcOpenAccountInfoTb, _foreignKeysAcOpenAccountInfoTb, _indicesAcOpenAccountInfoTb);
        final TableInfo _existingAcOpenAccountInfoTb = TableInfo.read(_db, "ac_open_account_info_tb");
        if (!_infoAcOpenAccountInfoTb.equals(_existingAcOpenAccountInfoTb)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_open_account_info_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo).\n"
                  + " Expected:\n" + _infoAcOpenAccountInfoTb + "\n"
                  + " Found:\n" + _existingAcOpenAccountInfoTb);
        }
        // Keyed by appId, so each app id has one stored token set. idToken is the only nullable
        // column among the 14.
        final HashMap<String, TableInfo.Column> _columnsAcOpenAuthTokenTb =
            new HashMap<String, TableInfo.Column>(14);
        _columnsAcOpenAuthTokenTb.put("appId", new TableInfo.Column("appId", "TEXT", true, 1, null, 1));
        _columnsAcOpenAuthTokenTb.put("idToken", new TableInfo.Column("idToken", "TEXT", false, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("pkgSign", new TableInfo.Column("pkgSign", "TEXT", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("accessTokenExp", new TableInfo.Column("accessTokenExp", "INTEGER", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("refreshTokenExp", new TableInfo.Column("refreshTokenExp", "INTEGER", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("accessTokenRfAdv", new TableInfo.Column("accessTokenRfAdv", "INTEGER", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("refreshTokenRfAdv", new TableInfo.Column("refreshTokenRfAdv", "INTEGER", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("brand", new TableInfo.Column("brand", "TEXT", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsAcOpenAuthTokenTb.put("idc", new TableInfo.Column("idc", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcOpenAuthTokenTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcOpenAuthTokenTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcOpenAuthTokenTb = new TableInfo("ac_open_auth_token_tb", _columnsAcOpenAuthTokenTb, _foreignKeysAcOpenAuthTokenTb, _indicesAcOpenAuthTokenTb);
        final TableInfo _existingAcOpenAuthTokenTb = TableInfo.read(_db, "ac_open_auth_token_tb");
        if (!_infoAcOpenAuthTokenTb.equals(_existingAcOpenAuthTokenTb)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_open_auth_token_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken).\n"
                  + " Expected:\n" + _infoAcOpenAuthTokenTb + "\n"
                  + " Found:\n" + _existingAcOpenAuthTokenTb);
        }
        // Keyed by packageName, so storing an openId for a package that is already present needs a
        // replace or update, not a plain insert.
        final HashMap<String, TableInfo.Column> _columnsAcOpenDeviceInfoTb =
            new HashMap<String, TableInfo.Column>(2);
        _columnsAcOpenDeviceInfoTb.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
        _columnsAcOpenDeviceInfoTb.put("openId", new TableInfo.Column("openId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcOpenDeviceInfoTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcOpenDeviceInfoTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcOpenDeviceInfoTb = new TableInfo("ac_open_device_info_tb", _columnsAcOpenDeviceInfoTb, _foreignKeysAcOpenDeviceInfoTb, _indicesAcOpenDeviceInfoTb);
        final TableInfo _existingAcOpenDeviceInfoTb = TableInfo.read(_db, "ac_open_device_info_tb");
        if (!_infoAcOpenDeviceInfoTb.equals(_existingAcOpenDeviceInfoTb)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_open_device_info_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenDeviceInfo).\n"
                  + " Expected:\n" + _infoAcOpenDeviceInfoTb + "\n"
                  + " Found:\n" + _existingAcOpenDeviceInfoTb);
        }
        // id is key position 1 even though it comes last in the CREATE statement. traceId and
        // chainContent must both be non-null.
        final HashMap<String, TableInfo.Column> _columnsAcOpenTraceChainTbNew =
            new HashMap<String, TableInfo.Column>(3);
        _columnsAcOpenTraceChainTbNew.put("traceId", new TableInfo.Column("traceId", "TEXT", true, 0, null, 1));
        _columnsAcOpenTraceChainTbNew.put("chainContent", new TableInfo.Column("chainContent", "TEXT", true, 0, null, 1));
        _columnsAcOpenTraceChainTbNew.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcOpenTraceChainTbNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcOpenTraceChainTbNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcOpenTraceChainTbNew = new TableInfo("ac_open_trace_chain_tb_new", _columnsAcOpenTraceChainTbNew, _foreignKeysAcOpenTraceChainTbNew, _indicesAcOpenTraceChainTbNew);
        final TableInfo _existingAcOpenTraceChainTbNew = TableInfo.read(_db, "ac_open_trace_chain_tb_new");
        if (!_infoAcOpenTraceChainTbNew.equals(_existingAcOpenTraceChainTbNew)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_open_trace_chain_tb_new(com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain).\n"
                  + " Expected:\n" + _infoAcOpenTraceChainTbNew + "\n"
                  + " Found:\n" + _existingAcOpenTraceChainTbNew);
        }
        // Keyed by configKey, with an integer value that cannot be null.
        final HashMap<String, TableInfo.Column> _columnsAcOpenTraceConfigTb =
            new HashMap<String, TableInfo.Column>(2);
        _columnsAcOpenTraceConfigTb.put("configKey", new TableInfo.Column("configKey", "TEXT", true, 1, null, 1));
        _columnsAcOpenTraceConfigTb.put("configValue", new TableInfo.Column("configValue", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcOpenTraceConfigTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcOpenTraceConfigTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcOpenTraceConfigTb = new TableInfo("ac_open_trace_config_tb", _columnsAcOpenTraceConfigTb, _foreignKeysAcOpenTraceConfigTb, _indicesAcOpenTraceConfigTb);
        final TableInfo _existingAcOpenTraceConfigTb = TableInfo.read(_db, "ac_open_trace_config_tb");
        if (!_infoAcOpenTraceConfigTb.equals(_existingAcOpenTraceConfigTb)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_open_trace_config_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig).\n"
                  + " Expected:\n" + _infoAcOpenTraceConfigTb + "\n"
                  + " Found:\n" + _existingAcOpenTraceConfigTb);
        }
        // Reaching this line means all eight tables matched their expected descriptions, so the
        // message is null.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "851461d5dde2a8454b98ebb3fee669d1", "0fb62e4e6c2e7defec10c7b8635d628c");
    // A null context fails here with a NullPointerException whose message is context, before any
    // helper is built.
    Context context = config.context;
    java.util.Objects.requireNonNull(context, "context");
    // The helper opens the file named config.name and routes every lifecycle event to
    // _openCallback. A null name gives an in-memory database that is lost when the helper closes.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers the eight tables for change observation. There are no FTS shadow tables or views, so
  // both maps are empty. A table left out of this list cannot be observed.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_tb","secondary_token_tb","ac_open_account_token_tb","ac_open_account_info_tb","ac_open_auth_token_tb","ac_open_device_info_tb","ac_open_trace_chain_tb_new","ac_open_trace_config_tb");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries, because
    // the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `user_tb`");
      _db.execSQL("DELETE FROM `secondary_token_tb`");
      _db.execSQL("DELETE FROM `ac_open_account_token_tb`");
      _db.execSQL("DELETE FROM `ac_open_account_info_tb`");
      _db.execSQL("DELETE FROM `ac_open_auth_token_tb`");
      _db.execSQL("DELETE FROM `ac_open_device_info_tb`");
      _db.execSQL("DELETE FROM `ac_open_trace_chain_tb_new`");
      _db.execSQL("DELETE FROM `ac_open_trace_config_tb`");
      // Reached only if every delete succeeds. An exception skips this line, and endTransaction
      // then rolls all eight deletes back together.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The finally block runs even after a rollback. The full checkpoint copies the write-ahead
      // log into the main file before space is reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had an outer
      // transaction open. In that case the file keeps its freed pages until a later vacuum.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports, so Room can check
  // them against the converters supplied to the builder.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AcOldAccountInfoDao.class, AcOldAccountInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AcOldSecondaryTokenDao.class, AcOldSecondaryTokenDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AcOpenAccountInfoDao.class, AcOpenAccountInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AcOpenAccountTokenDao.class, AcOpenAccountTokenDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AcOpenAuthTokenDao.class, AcOpenAuthTokenDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AcOpenDeviceInfoDao.class, AcOpenDeviceInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AcOpenTraceChainDao.class, AcOpenTraceChainDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AcOpenTraceConfigDao.class, AcOpenTraceConfigDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because no auto-migration specs are declared for this database.
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations, so any move from another schema version depends on migrations
  // or fallback behaviour set on the builder.
  public List<androidx.room.migration.Migration> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Uses double-checked locking: after the first call, the unlocked fast path returns the cached
  // DAO without taking the lock.
  @Override
  public AcOldAccountInfoDao oldAccountDao() {
    if (_acOldAccountInfoDao != null) {
      return _acOldAccountInfoDao;
    } else {
      // Locks on this database, the same monitor used by every other DAO accessor here, so
      // first-time creation of different DAOs is serialised.
      synchronized(this) {
        // The second null check is needed because another thread may have created the DAO while
        // this one waited for the lock. Without it, two instances could be handed out.
        if(_acOldAccountInfoDao == null) {
          _acOldAccountInfoDao = new AcOldAccountInfoDao_Impl(this);
        }
        return _acOldAccountInfoDao;
      }
    }
  }

  // Follows the same lazy, locked creation as oldAccountDao. The AcOldSecondaryTokenDao_Impl it
  // creates receives this database.
  @Override
  public AcOldSecondaryTokenDao oldSecondaryTokenDao() {
    if (_acOldSecondaryTokenDao != null) {
      return _acOldSecondaryTokenDao;
    } else {
      synchronized(this) {
        if(_acOldSecondaryTokenDao == null) {
          _acOldSecondaryTokenDao = new AcOldSecondaryTokenDao_Impl(this);
        }
        return _acOldSecondaryTokenDao;
      }
    }
  }

  // Follows the same pattern. Repeated calls return the single cached AcOpenAccountInfoDao_Impl
  // bound to this database.
  @Override
  public AcOpenAccountInfoDao acOpenAccountInfoDao() {
    if (_acOpenAccountInfoDao != null) {
      return _acOpenAccountInfoDao;
    } else {
      synchronized(this) {
        if(_acOpenAccountInfoDao == null) {
          _acOpenAccountInfoDao = new AcOpenAccountInfoDao_Impl(this);
        }
        return _acOpenAccountInfoDao;
      }
    }
  }

  // Follows the same pattern for the account token DAO. Threads racing on the first call get the
  // same instance.
  @Override
  public AcOpenAccountTokenDao acOpenAccountTokenDao() {
    if (_acOpenAccountTokenDao != null) {
      return _acOpenAccountTokenDao;
    } else {
      synchronized(this) {
        if(_acOpenAccountTokenDao == null) {
          _acOpenAccountTokenDao = new AcOpenAccountTokenDao_Impl(this);
        }
        return _acOpenAccountTokenDao;
      }
    }
  }

  // Follows the same pattern for the auth token DAO, created once and then read without locking.
  @Override
  public AcOpenAuthTokenDao acOpenAuthTokenDao() {
    if (_acOpenAuthTokenDao != null) {
      return _acOpenAuthTokenDao;
    } else {
      synchronized(this) {
        if(_acOpenAuthTokenDao == null) {
          _acOpenAuthTokenDao = new AcOpenAuthTokenDao_Impl(this);
        }
        return _acOpenAuthTokenDao;
      }
    }
  }

  // Follows the same pattern for the device info DAO, with the lock taken only while the field is
  // still null.
  @Override
  public AcOpenDeviceInfoDao acOpenDeviceInfoDao() {
    if (_acOpenDeviceInfoDao != null) {
      return _acOpenDeviceInfoDao;
    } else {
      synchronized(this) {
        if(_acOpenDeviceInfoDao == null) {
          _acOpenDeviceInfoDao = new AcOpenDeviceInfoDao_Impl(this);
        }
        return _acOpenDeviceInfoDao;
      }
    }
  }

  // Follows the same pattern for the trace chain DAO, which shares this database and its
  // connection.
  @Override
  public AcOpenTraceChainDao acOpenTraceChainDao() {
    if (_acOpenTraceChainDao != null) {
      return _acOpenTraceChainDao;
    } else {
      synchronized(this) {
        if(_acOpenTraceChainDao == null) {
          _acOpenTraceChainDao = new AcOpenTraceChainDao_Impl(this);
        }
        return _acOpenTraceChainDao;
      }
    }
  }

  // Follows the same pattern for the trace config DAO, the last of the eight cached accessors.
  @Override
  public AcOpenTraceConfigDao acOpenTraceConfigDao() {
    if (_acOpenTraceConfigDao != null) {
      return _acOpenTraceConfigDao;
    } else {
      synchronized(this) {
        if(_acOpenTraceConfigDao == null) {
          _acOpenTraceConfigDao = new AcOpenTraceConfigDao_Impl(this);
        }
        return _acOpenTraceConfigDao;
      }
    }
  }
}
