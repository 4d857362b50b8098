package com.platform.usercenter.account.sdk.open.storage.db;

import android.content.Context;

import androidx.room.f_2;
import androidx.room.p_2;
import androidx.room.x_2;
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

import hc.k_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import u1.j_2;

/**
 * This class creates, drops, validates and clears the eight tables behind the DAOs. Each table
 * definition appears in four places: the CREATE statement, the DROP, the validation block and the
 * DELETE. Every copy must change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AcOpenCipherDataBase_Impl extends AcOpenCipherDataBase {
  // Each DAO field starts null and is filled on first use by its getter, then reused for the life
  // of this database object.
  private volatile AcOldAccountInfoDao _acOldAccountInfoDao;

  private volatile AcOldSecondaryTokenDao _acOldSecondaryTokenDao;

  private volatile AcOpenAccountTokenDao _acOpenAccountTokenDao;

  private volatile AcOpenAccountInfoDao _acOpenAccountInfoDao;

  private volatile AcOpenAuthTokenDao _acOpenAuthTokenDao;

  private volatile AcOpenDeviceInfoDao _acOpenDeviceInfoDao;

  private volatile AcOpenTraceChainDao _acOpenTraceChainDao;

  private volatile AcOpenTraceConfigDao _acOpenTraceConfigDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(androidx.room.b_2 config) {
    final x_2 _openCallback = new x_2(config, new x_2.a_2(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_tb` (`ssoid` TEXT NOT NULL, `primaryToken` TEXT NOT NULL, `refreshTicket` TEXT, `userName` TEXT NOT NULL, `country` TEXT, `isNeed2Bind` INTEGER NOT NULL, `isNameModified` INTEGER NOT NULL, `autoTokenExpirationTime` INTEGER NOT NULL, `avatar` TEXT, `deviceId` TEXT, `accountName` TEXT NOT NULL, `alive` TEXT NOT NULL, `loginStatus` TEXT NOT NULL, `userTime` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`ssoid`))");
        // The key is (pkg, pkgSign), not userId, so each package and signature pair holds one
        // token at most, whatever the user. Renaming or deleting an ssoid in user_tb carries
        // through to the rows that point at it, but only while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `secondary_token_tb` (`userId` TEXT NOT NULL, `pkg` TEXT NOT NULL, `pkgSign` TEXT NOT NULL, `secondaryToken` TEXT NOT NULL, `userTime` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`pkg`, `pkgSign`), FOREIGN KEY(`userId`) REFERENCES `user_tb`(`ssoid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        // This repeats the primary key as a named unique index. The schema check below expects it
        // by name, so dropping it makes validation fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_secondary_token_tb_pkg_pkgSign` ON `secondary_token_tb` (`pkg`, `pkgSign`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_secondary_token_tb_userId` ON `secondary_token_tb` (`userId`)");
        // Unlike secondary_token_tb, this table has no foreign key to user_tb. Deleting a user
        // there leaves these rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_account_token_tb` (`ssoid` TEXT NOT NULL, `idToken` TEXT, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `secondaryToken` TEXT NOT NULL, `primaryToken` TEXT NOT NULL, `refreshTicket` TEXT, `deviceId` TEXT NOT NULL, PRIMARY KEY(`ssoid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_account_info_tb` (`avatarUrl` TEXT NOT NULL, `userName` TEXT NOT NULL, `accountName` TEXT NOT NULL, `ssoid` TEXT NOT NULL, `sex` TEXT NOT NULL, `classifyByAge` TEXT NOT NULL, `status` TEXT NOT NULL, `maskedMobile` TEXT NOT NULL, `maskedEmail` TEXT NOT NULL, `country` TEXT NOT NULL, `nameHasModified` INTEGER NOT NULL, `registerTime` TEXT NOT NULL, `lastRequestTimestamp` INTEGER NOT NULL, PRIMARY KEY(`ssoid`))");
        // Expiry and refresh-advance values are stored as INTEGER NOT NULL, so they need a value
        // on every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_auth_token_tb` (`appId` TEXT NOT NULL, `idToken` TEXT, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `pkgSign` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `accessTokenExp` INTEGER NOT NULL, `refreshTokenExp` INTEGER NOT NULL, `accessTokenRfAdv` INTEGER NOT NULL, `refreshTokenRfAdv` INTEGER NOT NULL, `id` TEXT NOT NULL, `brand` TEXT NOT NULL, `country` TEXT NOT NULL, `idc` TEXT NOT NULL, PRIMARY KEY(`appId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_device_info_tb` (`packageName` TEXT NOT NULL, `openId` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
        // AUTOINCREMENT keeps ids from being reused after rows are deleted. For example, if rows 1
        // to 3 are deleted, the next insert still gets 4.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_trace_chain_tb_new` (`traceId` TEXT NOT NULL, `chainContent` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_open_trace_config_tb` (`configKey` TEXT NOT NULL, `configValue` INTEGER NOT NULL, PRIMARY KEY(`configKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is a constant, so INSERT OR REPLACE keeps exactly one row. The hash literal
        // must equal the first string passed after the callback below. Changing any CREATE
        // statement without regenerating both leaves the stored value out of step with the code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '851461d5dde2a8454b98ebb3fee669d1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // user_tb goes before the table that refers to it. Callbacks hear about the destructive
        // migration only after all eight tables are gone. room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `user_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `secondary_token_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_account_token_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_account_info_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_auth_token_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_device_info_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_trace_chain_tb_new`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_open_trace_config_tb`");
        // mCallbacks may be null, so each loop checks it first. The size is read once, before the
        // loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((p_2.b_2) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((p_2.b_2) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and callbacks run, so anything they call already
        // sees this connection.
        mDatabase = _db;
        // SQLite turns foreign key enforcement off on each new connection. Without this, the ON
        // UPDATE and ON DELETE CASCADE rules on secondary_token_tb would not fire.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((p_2.b_2) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        k_2.f(db, "db");
        pc.a_2.g(new A1.a_2(db));
      }

      // Nothing runs after migration steps.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table's expected columns, foreign keys and indices are compared with what j_2.a
      // returns for the same name. The first mismatch returns false with both descriptions, and
      // tables after it are not checked.
      @Override
      public x_2.b_2 onValidateSchema(
          SupportSQLiteDatabase _db) {
        // The capacity equals the column count, 15, so the map never resizes.
        final HashMap<String, j_2.a_2> _columnsUserTb =
            new HashMap<String, j_2.a_2>(15);
        // These entries must stay in step with the CREATE TABLE for user_tb. The last flag is true
        // exactly where the column is NOT NULL. The fourth value is nonzero only for the primary
        // key column.
        _columnsUserTb.put("ssoid", new j_2.a_2("ssoid", "TEXT", null, 1, 1, true));
        _columnsUserTb.put("primaryToken", new j_2.a_2("primaryToken", "TEXT", null, 0, 1, true));
        _columnsUserTb.put("refreshTicket", new j_2.a_2("refreshTicket", "TEXT", null, 0, 1, false));
        _columnsUserTb.put("userName", new j_2.a_2("userName", "TEXT", null, 0, 1, true));
        _columnsUserTb.put("country", new j_2.a_2("country", "TEXT", null, 0, 1, false));
        _columnsUserTb.put("isNeed2Bind", new j_2.a_2("isNeed2Bind", "INTEGER", null, 0, 1, true));
        _columnsUserTb.put("isNameModified", new j_2.a_2("isNameModified", "INTEGER", null, 0, 1, true));
        _columnsUserTb.put("autoTokenExpirationTime", new j_2.a_2("autoTokenExpirationTime", "INTEGER", null, 0, 1, true));
        _columnsUserTb.put("avatar", new j_2.a_2("avatar", "TEXT", null, 0, 1, false));
        _columnsUserTb.put("deviceId", new j_2.a_2("deviceId", "TEXT", null, 0, 1, false));
        _columnsUserTb.put("accountName", new j_2.a_2("accountName", "TEXT", null, 0, 1, true));
        _columnsUserTb.put("alive", new j_2.a_2("alive", "TEXT", null, 0, 1, true));
        _columnsUserTb.put("loginStatus", new j_2.a_2("loginStatus", "TEXT", null, 0, 1, true));
        _columnsUserTb.put("userTime", new j_2.a_2("userTime", "TEXT", null, 0, 1, true));
        _columnsUserTb.put("json", new j_2.a_2("json", "TEXT", null, 0, 1, false));
        // user_tb has no foreign keys or indices besides its primary key, so both sets are empty.
        final HashSet<j_2.c_2> _foreignKeysUserTb = new HashSet<j_2.c_2>(0);
        final HashSet<j_2.d_2> _indicesUserTb = new HashSet<j_2.d_2>(0);
        final j_2 _infoUserTb = new j_2("user_tb", _columnsUserTb, _foreignKeysUserTb, _indicesUserTb);
        final j_2 _existingUserTb = j_2.a(_db, "user_tb");
        if (!_infoUserTb.equals(_existingUserTb)) {
          return new x_2.b_2("user_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo).\n"
                  + " Expected:\n" + _infoUserTb + "\n"
                  + " Found:\n" + _existingUserTb, false);
        }
        final HashMap<String, j_2.a_2> _columnsSecondaryTokenTb =
            new HashMap<String, j_2.a_2>(6);
        _columnsSecondaryTokenTb.put("userId", new j_2.a_2("userId", "TEXT", null, 0, 1, true));
        // pkg and pkgSign carry 1 and 2 in the fourth place, in the order they appear in PRIMARY
        // KEY(`pkg`, `pkgSign`). Swapping them would no longer match that key order.
        _columnsSecondaryTokenTb.put("pkg", new j_2.a_2("pkg", "TEXT", null, 1, 1, true));
        _columnsSecondaryTokenTb.put("pkgSign", new j_2.a_2("pkgSign", "TEXT", null, 2, 1, true));
        _columnsSecondaryTokenTb.put("secondaryToken", new j_2.a_2("secondaryToken", "TEXT", null, 0, 1, true));
        _columnsSecondaryTokenTb.put("userTime", new j_2.a_2("userTime", "TEXT", null, 0, 1, true));
        _columnsSecondaryTokenTb.put("json", new j_2.a_2("json", "TEXT", null, 0, 1, false));
        final HashSet<j_2.c_2> _foreignKeysSecondaryTokenTb = new HashSet<j_2.c_2>(1);
        // The CASCADE strings must match the ON UPDATE and ON DELETE clauses in the CREATE
        // statement. userId maps to ssoid in user_tb.
        _foreignKeysSecondaryTokenTb.add(new j_2.c_2("user_tb", "CASCADE", "CASCADE", Arrays.asList("userId"), Arrays.asList("ssoid")));
        final HashSet<j_2.d_2> _indicesSecondaryTokenTb = new HashSet<j_2.d_2>(2);
        // true marks the unique index. Column order and ASC directions must match the CREATE INDEX
        // statement.
        _indicesSecondaryTokenTb.add(new j_2.d_2("index_secondary_token_tb_pkg_pkgSign", true, Arrays.asList("pkg","pkgSign"), Arrays.asList("ASC","ASC")));
        _indicesSecondaryTokenTb.add(new j_2.d_2("index_secondary_token_tb_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final j_2 _infoSecondaryTokenTb = new j_2("secondary_token_tb", _columnsSecondaryTokenTb, _foreignKeysSecondaryTokenTb, _indicesSecondaryTokenTb);
        final j_2 _existingSecondaryTokenTb = j_2.a(_db, "secondary_token_tb");
        if (!_infoSecondaryTokenTb.equals(_existingSecondaryTokenTb)) {
          return new x_2.b_2("secondary_token_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo).\n"
                  + " Expected:\n" + _infoSecondaryTokenTb + "\n"
                  + " Found:\n" + _existingSecondaryTokenTb, false);
        }
        final HashMap<String, j_2.a_2> _columnsAcOpenAccountTokenTb =
            new HashMap<String, j_2.a_2>(8);
        _columnsAcOpenAccountTokenTb.put("ssoid", new j_2.a_2("ssoid", "TEXT", null, 1, 1, true));
        _columnsAcOpenAccountTokenTb.put("idToken", new j_2.a_2("idToken", "TEXT", null, 0, 1, false));
        _columnsAcOpenAccountTokenTb.put("accessToken", new j_2.a_2("accessToken", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountTokenTb.put("refreshToken", new j_2.a_2("refreshToken", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountTokenTb.put("secondaryToken", new j_2.a_2("secondaryToken", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountTokenTb.put("primaryToken", new j_2.a_2("primaryToken", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountTokenTb.put("refreshTicket", new j_2.a_2("refreshTicket", "TEXT", null, 0, 1, false));
        _columnsAcOpenAccountTokenTb.put("deviceId", new j_2.a_2("deviceId", "TEXT", null, 0, 1, true));
        final HashSet<j_2.c_2> _foreignKeysAcOpenAccountTokenTb = new HashSet<j_2.c_2>(0);
        final HashSet<j_2.d_2> _indicesAcOpenAccountTokenTb = new HashSet<j_2.d_2>(0);
        final j_2 _infoAcOpenAccountTokenTb = new j_2("ac_open_account_token_tb", _columnsAcOpenAccountTokenTb, _foreignKeysAcOpenAccountTokenTb, _indicesAcOpenAccountTokenTb);
        final j_2 _existingAcOpenAccountTokenTb = j_2.a(_db, "ac_open_account_token_tb");
        if (!_infoAcOpenAccountTokenTb.equals(_existingAcOpenAccountTokenTb)) {
          return new x_2.b_2("ac_open_account_token_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken).\n"
                  + " Expected:\n" + _infoAcOpenAccountTokenTb + "\n"
                  + " Found:\n" + _existingAcOpenAccountTokenTb, false);
        }
        final HashMap<String, j_2.a_2> _columnsAcOpenAccountInfoTb =
            new HashMap<String, j_2.a_2>(13);
        _columnsAcOpenAccountInfoTb.put("avatarUrl", new j_2.a_2("avatarUrl", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("userName", new j_2.a_2("userName", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("accountName", new j_2.a_2("accountName", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("ssoid", new j_2.a_2("ssoid", "TEXT", null, 1, 1, true));
        _columnsAcOpenAccountInfoTb.put("sex", new j_2.a_2("sex", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("classifyByAge", new j_2.a_2("classifyByAge", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("status", new j_2.a_2("status", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("maskedMobile", new j_2.a_2("maskedMobile", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("maskedEmail", new j_2.a_2("maskedEmail", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("country", new j_2.a_2("country", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("nameHasModified", new j_2.a_2("nameHasModified", "INTEGER", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("registerTime", new j_2.a_2("registerTime", "TEXT", null, 0, 1, true));
        _columnsAcOpenAccountInfoTb.put("lastRequestTimestamp", new j_2.a_2("lastRequestTimestamp", "INTEGER", null, 0, 1, true));
        final HashSet<j_2.c_2> _foreignKeysAcOpenAccountInfoTb = new HashSet<j_2.c_2>(0);
        final HashSet<j_2.d_2> _indicesAcOpenAccountInfoTb = new HashSet<j_2.d_2>(0);
        final j_2 _infoAcOpenAccountInfoTb = new j_2("ac_open_account_info_tb", _columnsAcOpenAccountInfoTb, _foreignKeysAcOpenAccountInfoTb, _indicesAcOpenAccountInfoTb);
        final j_2 _existingAcOpenAccountInfoTb = j_2.a(_db, "ac_open_account_info_tb");
        if (!_infoAcOpenAccountInfoTb.equals(_existingAcOpenAccountInfoTb)) {
          return new x_2.b_2("ac_open_account_info_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo).\n"
                  + " Expected:\n" + _infoAcOpenAccountInfoTb + "\n"
                  + " Found:\n" + _existingAcOpenAccountInfoTb, false);
        }
        final HashMap<String, j_2.a_2> _columnsAcOpenAuthTokenTb =
            new HashMap<String, j_2.a_2>(14);
        _columnsAcOpenAuthTokenTb.put("appId", new j_2.a_2("appId", "TEXT", null, 1, 1, true));
        _columnsAcOpenAuthTokenTb.put("idToken", new j_2.a_2("idToken", "TEXT", null, 0, 1, false));
        _columnsAcOpenAuthTokenTb.put("accessToken", new j_2.a_2("accessToken", "TEXT", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("refreshToken", new j_2.a_2("refreshToken", "TEXT", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("pkgSign", new j_2.a_2("pkgSign", "TEXT", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("deviceId", new j_2.a_2("deviceId", "TEXT", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("accessTokenExp", new j_2.a_2("accessTokenExp", "INTEGER", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("refreshTokenExp", new j_2.a_2("refreshTokenExp", "INTEGER", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("accessTokenRfAdv", new j_2.a_2("accessTokenRfAdv", "INTEGER", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("refreshTokenRfAdv", new j_2.a_2("refreshTokenRfAdv", "INTEGER", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("id", new j_2.a_2("id", "TEXT", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("brand", new j_2.a_2("brand", "TEXT", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("country", new j_2.a_2("country", "TEXT", null, 0, 1, true));
        _columnsAcOpenAuthTokenTb.put("idc", new j_2.a_2("idc", "TEXT", null, 0, 1, true));
        final HashSet<j_2.c_2> _foreignKeysAcOpenAuthTokenTb = new HashSet<j_2.c_2>(0);
        final HashSet<j_2.d_2> _indicesAcOpenAuthTokenTb = new HashSet<j_2.d_2>(0);
        final j_2 _infoAcOpenAuthTokenTb = new j_2("ac_open_auth_token_tb", _columnsAcOpenAuthTokenTb, _foreignKeysAcOpenAuthTokenTb, _indicesAcOpenAuthTokenTb);
        final j_2 _existingAcOpenAuthTokenTb = j_2.a(_db, "ac_open_auth_token_tb");
        if (!_infoAcOpenAuthTokenTb.equals(_existingAcOpenAuthTokenTb)) {
          return new x_2.b_2("ac_open_auth_token_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken).\n"
                  + " Expected:\n" + _infoAcOpenAuthTokenTb + "\n"
                  + " Found:\n" + _existingAcOpenAuthTokenTb, false);
        }
        final HashMap<String, j_2.a_2> _columnsAcOpenDeviceInfoTb =
            new HashMap<String, j_2.a_2>(2);
        _columnsAcOpenDeviceInfoTb.put("packageName", new j_2.a_2("packageName", "TEXT", null, 1, 1, true));
        _columnsAcOpenDeviceInfoTb.put("openId", new j_2.a_2("openId", "TEXT", null, 0, 1, true));
        final HashSet<j_2.c_2> _foreignKeysAcOpenDeviceInfoTb = new HashSet<j_2.c_2>(0);
        final HashSet<j_2.d_2> _indicesAcOpenDeviceInfoTb = new HashSet<j_2.d_2>(0);
        final j_2 _infoAcOpenDeviceInfoTb = new j_2("ac_open_device_info_tb", _columnsAcOpenDeviceInfoTb, _foreignKeysAcOpenDeviceInfoTb, _indicesAcOpenDeviceInfoTb);
        final j_2 _existingAcOpenDeviceInfoTb = j_2.a(_db, "ac_open_device_info_tb");
        if (!_infoAcOpenDeviceInfoTb.equals(_existingAcOpenDeviceInfoTb)) {
          return new x_2.b_2("ac_open_device_info_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenDeviceInfo).\n"
                  + " Expected:\n" + _infoAcOpenDeviceInfoTb + "\n"
                  + " Found:\n" + _existingAcOpenDeviceInfoTb, false);
        }
        final HashMap<String, j_2.a_2> _columnsAcOpenTraceChainTbNew =
            new HashMap<String, j_2.a_2>(3);
        _columnsAcOpenTraceChainTbNew.put("traceId", new j_2.a_2("traceId", "TEXT", null, 0, 1, true));
        _columnsAcOpenTraceChainTbNew.put("chainContent", new j_2.a_2("chainContent", "TEXT", null, 0, 1, true));
        // id is the only key column, and it is an INTEGER key rather than TEXT like the other
        // tables.
        _columnsAcOpenTraceChainTbNew.put("id", new j_2.a_2("id", "INTEGER", null, 1, 1, true));
        final HashSet<j_2.c_2> _foreignKeysAcOpenTraceChainTbNew = new HashSet<j_2.c_2>(0);
        final HashSet<j_2.d_2> _indicesAcOpenTraceChainTbNew = new HashSet<j_2.d_2>(0);
        final j_2 _infoAcOpenTraceChainTbNew = new j_2("ac_open_trace_chain_tb_new", _columnsAcOpenTraceChainTbNew, _foreignKeysAcOpenTraceChainTbNew, _indicesAcOpenTraceChainTbNew);
        final j_2 _existingAcOpenTraceChainTbNew = j_2.a(_db, "ac_open_trace_chain_tb_new");
        if (!_infoAcOpenTraceChainTbNew.equals(_existingAcOpenTraceChainTbNew)) {
          return new x_2.b_2("ac_open_trace_chain_tb_new(com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain).\n"
                  + " Expected:\n" + _infoAcOpenTraceChainTbNew + "\n"
                  + " Found:\n" + _existingAcOpenTraceChainTbNew, false);
        }
        final HashMap<String, j_2.a_2> _columnsAcOpenTraceConfigTb =
            new HashMap<String, j_2.a_2>(2);
        _columnsAcOpenTraceConfigTb.put("configKey", new j_2.a_2("configKey", "TEXT", null, 1, 1, true));
        _columnsAcOpenTraceConfigTb.put("configValue", new j_2.a_2("configValue", "INTEGER", null, 0, 1, true));
        final HashSet<j_2.c_2> _foreignKeysAcOpenTraceConfigTb = new HashSet<j_2.c_2>(0);
        final HashSet<j_2.d_2> _indicesAcOpenTraceConfigTb = new HashSet<j_2.d_2>(0);
        final j_2 _infoAcOpenTraceConfigTb = new j_2("ac_open_trace_config_tb", _columnsAcOpenTraceConfigTb, _foreignKeysAcOpenTraceConfigTb, _indicesAcOpenTraceConfigTb);
        final j_2 _existingAcOpenTraceConfigTb = j_2.a(_db, "ac_open_trace_config_tb");
        if (!_infoAcOpenTraceConfigTb.equals(_existingAcOpenTraceConfigTb)) {
          return new x_2.b_2("ac_open_trace_config_tb(com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig).\n"
                  + " Expected:\n" + _infoAcOpenTraceConfigTb + "\n"
                  + " Found:\n" + _existingAcOpenTraceConfigTb, false);
        }
        // Reached only when all eight tables match.
        return new x_2.b_2(null, true);
      }
    }, "851461d5dde2a8454b98ebb3fee669d1", "0fb62e4e6c2e7defec10c7b8635d628c");
    // The context must not be null before it goes into the helper configuration.
    Context context = config.a;
    k_2.f(context, "context");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(context, config.b, _openCallback);
    // The helper is built around _openCallback, so every create, open, migrate and validation step
    // goes through the overrides above.
    final SupportSQLiteOpenHelper _helper = config.c.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public f_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // This lists the same eight tables that createAllTables makes, without room_master_table. A
    // new table must be added both here and above.
    return new f_2(this, _shadowTablesMap, _viewTables, "user_tb","secondary_token_tb","ac_open_account_token_tb","ac_open_account_info_tb","ac_open_auth_token_tb","ac_open_device_info_tb","ac_open_trace_chain_tb_new","ac_open_trace_config_tb");
  }

  @Override
  public void clearAllTables() {
    // The deletes below block while they run, so the main thread is rejected.
    super.assertNotMainThread();
    // All deletes run inside one transaction. Any failure rolls every table back, because
    // setTransactionSuccessful is never reached.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign key checks are put off until commit, so emptying user_tb before secondary_token_tb
      // cannot fail on a row that still points at a deleted ssoid. By commit every table is empty,
      // so the deferred check has nothing to reject.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `user_tb`");
      _db.execSQL("DELETE FROM `secondary_token_tb`");
      _db.execSQL("DELETE FROM `ac_open_account_token_tb`");
      _db.execSQL("DELETE FROM `ac_open_account_info_tb`");
      _db.execSQL("DELETE FROM `ac_open_auth_token_tb`");
      _db.execSQL("DELETE FROM `ac_open_device_info_tb`");
      _db.execSQL("DELETE FROM `ac_open_trace_chain_tb_new`");
      _db.execSQL("DELETE FROM `ac_open_trace_config_tb`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after endTransaction, so it only ever sees committed state. The FULL checkpoint
      // moves write-ahead log pages into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction leaves it open, so the rebuild is skipped and the deleted rows stay as free
      // pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // There is one entry per DAO interface, and each list comes from that DAO's implementation.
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

  // No auto-migration specs are needed, so this is an empty set.
  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<s1.a_2> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecsMap) {
    // There are no automatic migrations. Any schema change has to be handled elsewhere.
    return Arrays.asList();
  }

  // The field is volatile, so the first unlocked read sees a fully built DAO or null. The second
  // check under the lock stops two threads from each building one. The other DAO getters follow
  // the same pattern.
  @Override
  public AcOldAccountInfoDao oldAccountDao() {
    if (_acOldAccountInfoDao != null) {
      return _acOldAccountInfoDao;
    } else {
      synchronized(this) {
        if(_acOldAccountInfoDao == null) {
          _acOldAccountInfoDao = new AcOldAccountInfoDao_Impl(this);
        }
        return _acOldAccountInfoDao;
      }
    }
  }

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
