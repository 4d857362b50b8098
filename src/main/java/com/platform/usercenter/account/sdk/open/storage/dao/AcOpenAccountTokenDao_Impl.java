/*
 * Writes, clears and reads token rows in ac_open_account_token_tb through the Room database given
 * to the constructor. insert binds the eight String fields of an AcOpenAccountToken into an INSERT
 * OR REPLACE statement, so a conflicting row is replaced rather than causing an error. delete
 * empties the table through a shared statement, and syncQueryAccountToken returns every row as a
 * list. insertOrUpdate runs the interface's default insertOrUpdate logic on this object inside one
 * transaction.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

public final class AcOpenAccountTokenDao_Impl implements AcOpenAccountTokenDao {
  private final RoomDatabase __db;

  /**
   * Owns the INSERT statement and binds an AcOpenAccountToken into it; it acquires and releases
   * the statement itself on each insert.
   */
  private final EntityInsertionAdapter<AcOpenAccountToken> __insertionAdapterOfAcOpenAccountToken;

  /**
   * One DELETE statement reused for every call to delete, acquired and released around each run.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AcOpenAccountTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAcOpenAccountToken = new EntityInsertionAdapter<AcOpenAccountToken>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders, filled by index from 1 for ssoid to 8 for deviceId. The bind method
        // must keep this order.
        return "INSERT OR REPLACE INTO `ac_open_account_token_tb` (`ssoid`,`idToken`,`accessToken`,`refreshToken`,`secondaryToken`,`primaryToken`,`refreshTicket`,`deviceId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcOpenAccountToken value) {
        // Every field is a nullable String; a null getter result binds SQL NULL, because
        // bindString does not accept null.
        if (value.getSsoid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSsoid());
        }
        if (value.getIdToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdToken());
        }
        if (value.getAccessToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccessToken());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRefreshToken());
        }
        if (value.getSecondaryToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSecondaryToken());
        }
        if (value.getPrimaryToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPrimaryToken());
        }
        if (value.getRefreshTicket() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRefreshTicket());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(8);
        } else {
          // deviceId fills the last slot, index 8. Adding a column means extending both the column
          // list and this bind sequence.
          stmt.bindString(8, value.getDeviceId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every stored token row is removed.
        final String _query = "DELETE FROM ac_open_account_token_tb";
        return _query;
      }
    };
  }

  /**
   * Empty because every column is a String and needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final AcOpenAccountToken token) {
    // Throws if called while a suspending transaction is active on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs under the transaction above; if binding or executing throws, the transaction ends
      // without being marked successful and the insert rolls back.
      __insertionAdapterOfAcOpenAccountToken.insert(token);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction, so a failed delete still returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<AcOpenAccountToken> syncQueryAccountToken() {
    final String _sql = "SELECT * FROM ac_open_account_token_tb";
    // Takes a pooled query with zero bind arguments, returned to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // All eight indices are resolved by name before the loop; a missing column makes
      // getColumnIndexOrThrow throw before any row is mapped.
      final int _cursorIndexOfSsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoid");
      final int _cursorIndexOfIdToken = CursorUtil.getColumnIndexOrThrow(_cursor, "idToken");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfSecondaryToken = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryToken");
      final int _cursorIndexOfPrimaryToken = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryToken");
      final int _cursorIndexOfRefreshTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTicket");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      // The list is presized to the cursor's row count, so an empty table gives an empty list, not
      // null.
      final List<AcOpenAccountToken> _result = new ArrayList<AcOpenAccountToken>(_cursor.getCount());
      // Each row is visited once in SQLite's order, because the query has no ORDER BY.
      while(_cursor.moveToNext()) {
        final AcOpenAccountToken _item;
        final String _tmpSsoid;
        // isNull is checked before getString so that a NULL cell maps to a Java null.
        if (_cursor.isNull(_cursorIndexOfSsoid)) {
          _tmpSsoid = null;
        } else {
          _tmpSsoid = _cursor.getString(_cursorIndexOfSsoid);
        }
        final String _tmpIdToken;
        if (_cursor.isNull(_cursorIndexOfIdToken)) {
          _tmpIdToken = null;
        } else {
          _tmpIdToken = _cursor.getString(_cursorIndexOfIdToken);
        }
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        final String _tmpRefreshToken;
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _tmpRefreshToken = null;
        } else {
          _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        final String _tmpSecondaryToken;
        if (_cursor.isNull(_cursorIndexOfSecondaryToken)) {
          _tmpSecondaryToken = null;
        } else {
          _tmpSecondaryToken = _cursor.getString(_cursorIndexOfSecondaryToken);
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
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        // Constructor arguments follow the same positional order as the INSERT column list, from
        // ssoid to deviceId.
        _item = new AcOpenAccountToken(_tmpSsoid,_tmpIdToken,_tmpAccessToken,_tmpRefreshToken,_tmpSecondaryToken,_tmpPrimaryToken,_tmpRefreshTicket,_tmpDeviceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrUpdate(AcOpenAccountToken entity) {
    // The default insertOrUpdate logic runs inside this transaction, so its changes commit
    // together; if it throws, setTransactionSuccessful is skipped and everything rolls back.
    __db.beginTransaction();
    try {
      // Passes this instance, so the default logic works through the insert, delete and query
      // methods above.
      AcOpenAccountTokenDao.DefaultImpls.insertOrUpdate(AcOpenAccountTokenDao_Impl.this, entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
