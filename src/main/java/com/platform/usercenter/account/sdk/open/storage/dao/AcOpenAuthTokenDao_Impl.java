package com.platform.usercenter.account.sdk.open.storage.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writes, clears and reads ac_open_auth_token_tb, one token row for each app id.
 */
public final class AcOpenAuthTokenDao_Impl implements AcOpenAuthTokenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AcOpenAuthToken> __insertionAdapterOfAcOpenAuthToken;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public AcOpenAuthTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAcOpenAuthToken = new EntityInsertionAdapter<AcOpenAuthToken>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ac_open_auth_token_tb` (`appId`,`idToken`,`accessToken`,`refreshToken`,`pkgSign`,`deviceId`,`accessTokenExp`,`refreshTokenExp`,`accessTokenRfAdv`,`refreshTokenRfAdv`,`id`,`brand`,`country`,`idc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcOpenAuthToken value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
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
        if (value.getPkgSign() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPkgSign());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceId());
        }
        stmt.bindLong(7, value.getAccessTokenExp());
        stmt.bindLong(8, value.getRefreshTokenExp());
        stmt.bindLong(9, value.getAccessTokenRfAdv());
        stmt.bindLong(10, value.getRefreshTokenRfAdv());
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBrand());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCountry());
        }
        if (value.getIdc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIdc());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ac_open_auth_token_tb";
      }
    };
  }

  @Override
  public void insert(final AcOpenAuthToken data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAcOpenAuthToken.insert(data);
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
  public AcOpenAuthToken syncQueryAuthTokenByAppId(final String appId) {
    final String _sql = "SELECT * FROM ac_open_auth_token_tb WHERE appId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (appId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, appId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfIdToken = CursorUtil.getColumnIndexOrThrow(_cursor, "idToken");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfPkgSign = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgSign");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfAccessTokenExp = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTokenExp");
      final int _cursorIndexOfRefreshTokenExp = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTokenExp");
      final int _cursorIndexOfAccessTokenRfAdv = CursorUtil.getColumnIndexOrThrow(_cursor, "accessTokenRfAdv");
      final int _cursorIndexOfRefreshTokenRfAdv = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTokenRfAdv");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfIdc = CursorUtil.getColumnIndexOrThrow(_cursor, "idc");
      final AcOpenAuthToken _result;
      if (_cursor.moveToFirst()) {
        final String _tmpAppId = _cursor.isNull(_cursorIndexOfAppId) ? null : _cursor.getString(_cursorIndexOfAppId);
        final String _tmpIdToken = _cursor.isNull(_cursorIndexOfIdToken) ? null : _cursor.getString(_cursorIndexOfIdToken);
        final String _tmpAccessToken = _cursor.isNull(_cursorIndexOfAccessToken) ? null : _cursor.getString(_cursorIndexOfAccessToken);
        final String _tmpRefreshToken = _cursor.isNull(_cursorIndexOfRefreshToken) ? null : _cursor.getString(_cursorIndexOfRefreshToken);
        final String _tmpPkgSign = _cursor.isNull(_cursorIndexOfPkgSign) ? null : _cursor.getString(_cursorIndexOfPkgSign);
        final String _tmpDeviceId = _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getString(_cursorIndexOfDeviceId);
        final long _tmpAccessTokenExp = _cursor.getLong(_cursorIndexOfAccessTokenExp);
        final long _tmpRefreshTokenExp = _cursor.getLong(_cursorIndexOfRefreshTokenExp);
        final long _tmpAccessTokenRfAdv = _cursor.getLong(_cursorIndexOfAccessTokenRfAdv);
        final long _tmpRefreshTokenRfAdv = _cursor.getLong(_cursorIndexOfRefreshTokenRfAdv);
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpBrand = _cursor.isNull(_cursorIndexOfBrand) ? null : _cursor.getString(_cursorIndexOfBrand);
        final String _tmpCountry = _cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry);
        final String _tmpIdc = _cursor.isNull(_cursorIndexOfIdc) ? null : _cursor.getString(_cursorIndexOfIdc);
        _result = new AcOpenAuthToken(_tmpAppId,_tmpIdToken,_tmpAccessToken,_tmpRefreshToken,_tmpPkgSign,_tmpDeviceId,_tmpAccessTokenExp,_tmpRefreshTokenExp,_tmpAccessTokenRfAdv,_tmpRefreshTokenRfAdv,_tmpId,_tmpBrand,_tmpCountry,_tmpIdc);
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
