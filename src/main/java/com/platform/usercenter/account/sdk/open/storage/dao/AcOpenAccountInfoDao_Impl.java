/*
 * Writes, clears and reads account profile rows in ac_open_account_info_tb through the Room
 * database given to the constructor. insert binds an AcOpenAccountInfo into an INSERT OR REPLACE
 * statement, so a new row that conflicts with an existing one on a key or unique constraint
 * replaces it. delete empties the table with one shared statement, and syncQueryAccountInfo
 * returns every row as a list. insertOrUpdate wraps the interface's default insertOrUpdate logic
 * in one transaction and passes this object to it, so the calls that logic makes on this object
 * run inside that transaction.
 */
package com.platform.usercenter.account.sdk.open.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

public final class AcOpenAccountInfoDao_Impl implements AcOpenAccountInfoDao {
  private final RoomDatabase __db;

  /**
   * Owns the INSERT statement and binds an AcOpenAccountInfo into it; it acquires and releases its
   * own statement on each insert.
   */
  private final EntityInsertionAdapter<AcOpenAccountInfo> __insertionAdapterOfAcOpenAccountInfo;

  /**
   * Shared DELETE statement reused across calls to delete, with each acquire paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AcOpenAccountInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAcOpenAccountInfo = new EntityInsertionAdapter<AcOpenAccountInfo>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders, filled by position in the column order listed. The bind method
        // below must use the same indices 1 to 13, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `ac_open_account_info_tb` (`avatarUrl`,`userName`,`accountName`,`ssoid`,`sex`,`classifyByAge`,`status`,`maskedMobile`,`maskedEmail`,`country`,`nameHasModified`,`registerTime`,`lastRequestTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcOpenAccountInfo value) {
        // Each nullable String getter binds SQL NULL when it returns null, because bindString
        // cannot take a null value.
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAvatarUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getAccountName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccountName());
        }
        if (value.getSsoid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSsoid());
        }
        if (value.getSex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSex());
        }
        if (value.getClassifyByAge() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClassifyByAge());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getMaskedMobile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaskedMobile());
        }
        if (value.getMaskedEmail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMaskedEmail());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountry());
        }
        // nameHasModified is bound with bindLong and has no null branch; an int getter value
        // widens to long.
        stmt.bindLong(11, value.getNameHasModified());
        if (value.getRegisterTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRegisterTime());
        }
        // lastRequestTimestamp is the last placeholder, index 13, and is bound as a long with no
        // null branch.
        stmt.bindLong(13, value.getLastRequestTimestamp());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so delete removes every row of the table.
        final String _query = "DELETE FROM ac_open_account_info_tb";
        return _query;
      }
    };
  }

  /**
   * Empty because all columns map to String, int or long, so no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final AcOpenAccountInfo info) {
    // Throws if called while a suspending transaction is active on this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the entity and executes the statement under the transaction opened
      // above; if it throws, setTransactionSuccessful is skipped and the insert rolls back.
      __insertionAdapterOfAcOpenAccountInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // Acquire happens before the transaction begins; the finally block ends the transaction and
    // then releases the statement, even on failure.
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
  public List<AcOpenAccountInfo> syncQueryAccountInfo() {
    final String _sql = "SELECT * FROM ac_open_account_info_tb";
    // Takes a pooled query with zero bind arguments; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Every index is looked up by name once, before the loop. A column missing from the table
      // makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfSsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssoid");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfClassifyByAge = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyByAge");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMaskedMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "maskedMobile");
      final int _cursorIndexOfMaskedEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "maskedEmail");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfNameHasModified = CursorUtil.getColumnIndexOrThrow(_cursor, "nameHasModified");
      final int _cursorIndexOfRegisterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "registerTime");
      final int _cursorIndexOfLastRequestTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRequestTimestamp");
      // The list is presized to the row count, so an empty table returns an empty list rather than
      // null.
      final List<AcOpenAccountInfo> _result = new ArrayList<AcOpenAccountInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AcOpenAccountInfo _item;
        final String _tmpAvatarUrl;
        // String columns check isNull first, so NULL cells come back as Java null.
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpSsoid;
        if (_cursor.isNull(_cursorIndexOfSsoid)) {
          _tmpSsoid = null;
        } else {
          _tmpSsoid = _cursor.getString(_cursorIndexOfSsoid);
        }
        final String _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
        }
        final String _tmpClassifyByAge;
        if (_cursor.isNull(_cursorIndexOfClassifyByAge)) {
          _tmpClassifyByAge = null;
        } else {
          _tmpClassifyByAge = _cursor.getString(_cursorIndexOfClassifyByAge);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpMaskedMobile;
        if (_cursor.isNull(_cursorIndexOfMaskedMobile)) {
          _tmpMaskedMobile = null;
        } else {
          _tmpMaskedMobile = _cursor.getString(_cursorIndexOfMaskedMobile);
        }
        final String _tmpMaskedEmail;
        if (_cursor.isNull(_cursorIndexOfMaskedEmail)) {
          _tmpMaskedEmail = null;
        } else {
          _tmpMaskedEmail = _cursor.getString(_cursorIndexOfMaskedEmail);
        }
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        final int _tmpNameHasModified;
        // The int column is read without an isNull check, so a NULL cell never becomes a Java
        // null.
        _tmpNameHasModified = _cursor.getInt(_cursorIndexOfNameHasModified);
        final String _tmpRegisterTime;
        if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
          _tmpRegisterTime = null;
        } else {
          _tmpRegisterTime = _cursor.getString(_cursorIndexOfRegisterTime);
        }
        final long _tmpLastRequestTimestamp;
        // The long timestamp column is likewise read without a null check.
        _tmpLastRequestTimestamp = _cursor.getLong(_cursorIndexOfLastRequestTimestamp);
        // Constructor arguments follow the entity's positional order, the same order as the INSERT
        // column list.
        _item = new AcOpenAccountInfo(_tmpAvatarUrl,_tmpUserName,_tmpAccountName,_tmpSsoid,_tmpSex,_tmpClassifyByAge,_tmpStatus,_tmpMaskedMobile,_tmpMaskedEmail,_tmpCountry,_tmpNameHasModified,_tmpRegisterTime,_tmpLastRequestTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool, even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrUpdate(AcOpenAccountInfo entity) {
    // Everything the default implementation does on this object commits together, or rolls back
    // together if it throws. The transactions opened by insert or delete inside it nest within
    // this outer one, and the outer transaction decides the final commit.
    __db.beginTransaction();
    try {
      // Passes this instance, so the interface's default logic calls back into the insert, delete
      // and query methods defined above.
      AcOpenAccountInfoDao.DefaultImpls.insertOrUpdate(AcOpenAccountInfoDao_Impl.this, entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
