/*
 * Stores and reads trace configuration rows in ac_open_trace_config_tb, each a string key with a
 * long value, through the Room database passed to the constructor. Inserts use a cached insertion
 * adapter and deletes use a shared, reusable statement; both run inside a transaction. The lookup
 * builds a one-argument query, reads at most one row, and closes its cursor and statement before
 * returning.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AcOpenTraceConfigDao_Impl implements AcOpenTraceConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AcOpenTraceConfig> __insertionAdapterOfAcOpenTraceConfig;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AcOpenTraceConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, a row that clashes on a unique or primary key replaces the old one instead
    // of raising an error.
    this.__insertionAdapterOfAcOpenTraceConfig = new EntityInsertionAdapter<AcOpenTraceConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ac_open_trace_config_tb` (`configKey`,`configValue`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcOpenTraceConfig value) {
        // Parameter 1 is the key and parameter 2 the value, matching the column order in the
        // INSERT; a null key is bound as SQL NULL through bindNull.
        if (value.getConfigKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigKey());
        }
        stmt.bindLong(2, value.getConfigValue());
      }
    };
    // One statement object is shared across delete calls, so each acquire must be followed by a
    // release before the next caller can reuse it.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ac_open_trace_config_tb WHERE configKey = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AcOpenTraceConfig acOpenTraceConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAcOpenTraceConfig.insert(acOpenTraceConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final String configKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (configKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, configKey);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 when no row has that key; a null key
      // compares against NULL, which never matches in SQL, so it also yields 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release is in finally, so the shared statement is handed back even when the delete
      // throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public AcOpenTraceConfig syncQueryTraceConfig(final String key) {
    final String _sql = "SELECT * FROM ac_open_trace_config_tb WHERE configKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the result into an in-memory cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "configKey");
      final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "configValue");
      final AcOpenTraceConfig _result;
      // Only the first row is read; with no match, including a null key, the method returns null
      // instead of an object.
      if (_cursor.moveToFirst()) {
        _result = new AcOpenTraceConfig();
        final String _tmpConfigKey;
        if (_cursor.isNull(_cursorIndexOfConfigKey)) {
          _tmpConfigKey = null;
        } else {
          _tmpConfigKey = _cursor.getString(_cursorIndexOfConfigKey);
        }
        _result.setConfigKey(_tmpConfigKey);
        _result.setConfigValue(_cursor.getLong(_cursorIndexOfConfigValue));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because both columns map directly to String and long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
