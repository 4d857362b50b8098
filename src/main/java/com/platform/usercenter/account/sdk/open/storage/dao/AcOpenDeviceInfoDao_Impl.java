package com.platform.usercenter.account.sdk.open.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes and reads ac_open_device_info_tb, the open id of each package.
 */
public final class AcOpenDeviceInfoDao_Impl implements AcOpenDeviceInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AcOpenDeviceInfo> __insertionAdapterOfAcOpenDeviceInfo;

  public AcOpenDeviceInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAcOpenDeviceInfo = new EntityInsertionAdapter<AcOpenDeviceInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ac_open_device_info_tb` (`packageName`,`openId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcOpenDeviceInfo value) {
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getOpenId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOpenId());
        }
      }
    };

  }

  @Override
  public void insert(final AcOpenDeviceInfo data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAcOpenDeviceInfo.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AcOpenDeviceInfo syncQueryDeviceInfo(final String packageName) {
    final String _sql = "SELECT * FROM ac_open_device_info_tb WHERE packageName = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (packageName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "openId");
      final AcOpenDeviceInfo _result;
      if (_cursor.moveToFirst()) {
        final String _tmpPackageName = _cursor.isNull(_cursorIndexOfPackageName) ? null : _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpOpenId = _cursor.isNull(_cursorIndexOfOpenId) ? null : _cursor.getString(_cursorIndexOfOpenId);
        _result = new AcOpenDeviceInfo();
        _result.setPackageName(_tmpPackageName);
        _result.setOpenId(_tmpOpenId);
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
