/*
 * Deletes and looks up rows of the user_tb table through the Room database given to the
 * constructor. Deletion reuses one shared compiled statement: it is acquired, bound, run inside a
 * transaction and then released. The lookup takes a pooled query for each call and copies the
 * first matching row, column by column, into an AcOldAccountInfo; it returns null when no row
 * matches. Both methods call assertNotSuspendingTransaction before they touch the database. The
 * cursor, the query and the shared statement are released in finally blocks, even when a step
 * throws.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo;

import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

public final class AcOldAccountInfoDao_Impl implements AcOldAccountInfoDao {
  /**
   * The database that every statement and query of this object runs against, kept for the life of
   * the instance.
   */
  private final RoomDatabase __db;

  /**
   * Created once for each instance. SharedSQLiteStatement hands out a compiled statement on
   * acquire and takes it back on release, so each acquire below is paired with a release in a
   * finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccountById;

  public AcOldAccountInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAccountById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder receives the ssoid bound in deleteAccountById.
        final String _query = "DELETE FROM user_tb WHERE ssoid = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column here maps straight to String, int or long, so no
   * type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAccountById(final String ssoid) {
    // Throws if called while a suspending transaction is active on this database.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccountById.acquire();
    int _argIndex = 1;
    // A null ssoid binds SQL NULL. Because "ssoid = NULL" never evaluates to true in SQL, a null
    // argument deletes no rows at all; it does not delete rows whose ssoid is null.
    if (ssoid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssoid);
    }
    // The delete runs in its own transaction so it commits as one unit. The affected-row count
    // from executeUpdateDelete is discarded.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; if the delete threw,
      // the change rolls back. The statement is released in either case so the shared instance can
      // be acquired again.
      __db.endTransaction();
      __preparedStmtOfDeleteAccountById.release(_stmt);
    }
  }

  @Override
  public AcOldAccountInfo syncDefaultQueryInfo(final String alive) {
    // The same NULL rule applies here: a null alive argument matches no row, so the method returns
    // null.
    final String _sql = "SELECT * FROM user_tb WHERE alive = ?";
    // Takes a query object with one bind slot from Room's pool; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alive == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alive);
    }
    __db.assertNotSuspendingTransaction();
    // Passing false tells DBUtil not to copy the cursor, so rows are read from the cursor as it
    // comes back.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indices are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a name is missing, so a table that lacks any of these fifteen columns fails
      // here, before a row is mapped.
      final int _cursorIndexOfSsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoid");
      final int _cursorIndexOfPrimaryToken = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryToken");
      final int _cursorIndexOfRefreshTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTicket");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      // The column is named isNeed2Bind while the local variable says ToBind; the string must keep
      // matching the table column, whatever the variable is called.
      final int _cursorIndexOfIsNeedToBind = CursorUtil.getColumnIndexOrThrow(_cursor, "isNeed2Bind");
      final int _cursorIndexOfIsNameModified = CursorUtil.getColumnIndexOrThrow(_cursor, "isNameModified");
      final int _cursorIndexOfAutoTokenExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "autoTokenExpirationTime");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfAlive = CursorUtil.getColumnIndexOrThrow(_cursor, "alive");
      final int _cursorIndexOfLoginStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "loginStatus");
      final int _cursorIndexOfUserTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userTime");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final AcOldAccountInfo _result;
      // Only the first row is read, and the remaining rows are ignored. The query has no ORDER BY,
      // so when several rows share the same alive value, SQLite's order decides which one is
      // returned.
      if(_cursor.moveToFirst()) {
        final String _tmpSsoid;
        // Each String column is checked with isNull first, so a NULL cell becomes a Java null
        // rather than a value read from the cursor.
        if (_cursor.isNull(_cursorIndexOfSsoid)) {
          _tmpSsoid = null;
        } else {
          _tmpSsoid = _cursor.getString(_cursorIndexOfSsoid);
        }
        final String _tmpPrimaryToken;
        if (_cursor.isNull(_cursorIndexOfPrimaryToken)) {
          _tmpPrimaryToken = null;
        } else {
          _tmpPrimaryToken = _cursor.getString(_cursorIndexOfPrimaryToken);
        }
        final String _tmpRefreshTicket;
        if (_cursor.isNull(_cursorIndexOfRefreshTicket)) {
          _tmpRefreshTicket = null;
        } else {
          _tmpRefreshTicket = _cursor.getString(_cursorIndexOfRefreshTicket);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        // The int and long columns are read without a null check, so a NULL cell never becomes a
        // Java null; the primitive takes whatever the cursor returns for it.
        final int _tmpIsNeedToBind;
        _tmpIsNeedToBind = _cursor.getInt(_cursorIndexOfIsNeedToBind);
        final int _tmpIsNameModified;
        _tmpIsNameModified = _cursor.getInt(_cursorIndexOfIsNameModified);
        final long _tmpAutoTokenExpirationTime;
        _tmpAutoTokenExpirationTime = _cursor.getLong(_cursorIndexOfAutoTokenExpirationTime);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpAlive;
        if (_cursor.isNull(_cursorIndexOfAlive)) {
          _tmpAlive = null;
        } else {
          _tmpAlive = _cursor.getString(_cursorIndexOfAlive);
        }
        final String _tmpLoginStatus;
        if (_cursor.isNull(_cursorIndexOfLoginStatus)) {
          _tmpLoginStatus = null;
        } else {
          _tmpLoginStatus = _cursor.getString(_cursorIndexOfLoginStatus);
        }
        final String _tmpUserTime;
        if (_cursor.isNull(_cursorIndexOfUserTime)) {
          _tmpUserTime = null;
        } else {
          _tmpUserTime = _cursor.getString(_cursorIndexOfUserTime);
        }
        final String _tmpJson;
        if (_cursor.isNull(_cursorIndexOfJson)) {
          _tmpJson = null;
        } else {
          _tmpJson = _cursor.getString(_cursorIndexOfJson);
        }
        // Arguments are passed by position in the constructor's order; changing the parameter
        // order of AcOldAccountInfo means this call must be reordered to match.
        _result = new AcOldAccountInfo(_tmpSsoid,_tmpPrimaryToken,_tmpRefreshTicket,_tmpUserName,_tmpCountry,_tmpIsNeedToBind,_tmpIsNameModified,_tmpAutoTokenExpirationTime,_tmpAvatar,_tmpDeviceId,_tmpAccountName,_tmpAlive,_tmpLoginStatus,_tmpUserTime,_tmpJson);
      } else {
        // No matching row gives null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is returned to the pool, on both the normal
      // path and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
