/*
 * Clears and reads the whole secondary_token_tb table through the Room database given to the
 * constructor. deleteAll runs a shared DELETE with no parameters inside a transaction and releases
 * the statement afterwards. syncQueryAll copies every row into an AcOldSecondaryTokenInfo and
 * returns them all in a list. Both methods check that no suspending transaction is active before
 * they run.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

public final class AcOldSecondaryTokenDao_Impl implements AcOldSecondaryTokenDao {
  private final RoomDatabase __db;

  /**
   * One compiled statement reused across calls; each acquire in deleteAll is matched by a release
   * in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AcOldSecondaryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM secondary_token_tb";
        return _query;
      }
    };
  }

  /**
   * Empty because all six columns are plain Strings and need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // Runs the delete in a transaction: the change commits only after setTransactionSuccessful,
    // and it rolls back if executeUpdateDelete throws. The statement is released either way.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<AcOldSecondaryTokenInfo> syncQueryAll() {
    final String _sql = "SELECT * FROM secondary_token_tb";
    // Takes a pooled query with zero bind arguments, since the SELECT has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
      final int _cursorIndexOfPkgSign = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgSign");
      final int _cursorIndexOfSecondaryToken = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryToken");
      final int _cursorIndexOfUserTime = CursorUtil.getColumnIndexOrThrow(_cursor, "userTime");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      // The list is presized to the cursor's row count. An empty table yields an empty list, never
      // null.
      final List<AcOldSecondaryTokenInfo> _result = new ArrayList<AcOldSecondaryTokenInfo>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is visited once. With no ORDER BY,
      // list order follows whatever order SQLite returns.
      while(_cursor.moveToNext()) {
        final AcOldSecondaryTokenInfo _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpPkg;
        if (_cursor.isNull(_cursorIndexOfPkg)) {
          _tmpPkg = null;
        } else {
          _tmpPkg = _cursor.getString(_cursorIndexOfPkg);
        }
        final String _tmpPkgSign;
        if (_cursor.isNull(_cursorIndexOfPkgSign)) {
          _tmpPkgSign = null;
        } else {
          _tmpPkgSign = _cursor.getString(_cursorIndexOfPkgSign);
        }
        final String _tmpSecondaryToken;
        if (_cursor.isNull(_cursorIndexOfSecondaryToken)) {
          _tmpSecondaryToken = null;
        } else {
          _tmpSecondaryToken = _cursor.getString(_cursorIndexOfSecondaryToken);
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
        // All six values are Strings; a NULL cell stays null in the constructed item.
        _item = new AcOldSecondaryTokenInfo(_tmpUserId,_tmpPkg,_tmpPkgSign,_tmpSecondaryToken,_tmpUserTime,_tmpJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool even if mapping a row threw.
      _cursor.close();
      _statement.release();
    }
  }
}
