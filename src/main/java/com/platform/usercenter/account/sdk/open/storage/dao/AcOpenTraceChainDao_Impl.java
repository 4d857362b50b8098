package com.platform.usercenter.account.sdk.open.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes, deletes and reads ac_open_trace_chain_tb_new, the trace chains waiting for upload.
 */
public final class AcOpenTraceChainDao_Impl implements AcOpenTraceChainDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AcOpenTraceChain> __insertionAdapterOfAcOpenTraceChain;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTraceId;

  public AcOpenTraceChainDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAcOpenTraceChain = new EntityInsertionAdapter<AcOpenTraceChain>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `ac_open_trace_chain_tb_new` (`traceId`,`chainContent`,`id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcOpenTraceChain value) {
        if (value.getTraceId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTraceId());
        }
        if (value.getChainContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChainContent());
        }
        // id 0 lets AUTOINCREMENT pick the next id
        if (value.getId() == 0) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ac_open_trace_chain_tb_new";
      }
    };
    this.__preparedStmtOfDeleteByTraceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ac_open_trace_chain_tb_new WHERE traceId = ?";
      }
    };
  }

  @Override
  public void insert(final AcOpenTraceChain data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAcOpenTraceChain.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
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
  public void deleteByTraceId(final String traceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTraceId.acquire();
    if (traceId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, traceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTraceId.release(_stmt);
    }
  }

  @Override
  public List<AcOpenTraceChain> syncQueryTraceChainAll() {
    final String _sql = "SELECT * FROM ac_open_trace_chain_tb_new ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "traceId");
      final int _cursorIndexOfChainContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chainContent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<AcOpenTraceChain> _result = new ArrayList<AcOpenTraceChain>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AcOpenTraceChain _item;
        final String _tmpTraceId = _cursor.isNull(_cursorIndexOfTraceId) ? null : _cursor.getString(_cursorIndexOfTraceId);
        final String _tmpChainContent = _cursor.isNull(_cursorIndexOfChainContent) ? null : _cursor.getString(_cursorIndexOfChainContent);
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new AcOpenTraceChain();
        _item.setTraceId(_tmpTraceId);
        _item.setChainContent(_tmpChainContent);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AcOpenTraceChain syncQueryTraceChainByTraceId(final String traceId) {
    final String _sql = "SELECT * FROM ac_open_trace_chain_tb_new WHERE traceId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (traceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, traceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfTraceId = CursorUtil.getColumnIndexOrThrow(_cursor, "traceId");
      final int _cursorIndexOfChainContent = CursorUtil.getColumnIndexOrThrow(_cursor, "chainContent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final AcOpenTraceChain _result;
      if (_cursor.moveToFirst()) {
        final String _tmpTraceId = _cursor.isNull(_cursorIndexOfTraceId) ? null : _cursor.getString(_cursorIndexOfTraceId);
        final String _tmpChainContent = _cursor.isNull(_cursorIndexOfChainContent) ? null : _cursor.getString(_cursorIndexOfChainContent);
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result = new AcOpenTraceChain();
        _result.setTraceId(_tmpTraceId);
        _result.setChainContent(_tmpChainContent);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
