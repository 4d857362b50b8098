package com.platform.usercenter.account.sdk.open.utils;

import android.content.Context;

import com.platform.usercenter.account.sdk.open.storage.db.AcOpenCipherDataBase;
import com.platform.usercenter.common.util.AcLogUtil;

/**
 * Recovery of the account database when it cannot be read with its key.
 */
public final class AcOpenDBUtil {
    private static final String TAG = "AcOpenDBUtil";

    private AcOpenDBUtil() {
    }

    /**
     * A database that its key does not open ("file is not a database", "file is encrypted") is
     * deleted, so the next start makes a new empty one; other errors are only logged.
     */
    public static void deleteDbWhenSqlcipherCompileError(Context context, Exception e) {
        AcLogUtil.e(TAG, "database error: " + e);
        String message = String.valueOf(e.getMessage()).toLowerCase();
        if (message.contains("not a database") || message.contains("encrypted") || message.contains("sqlcipher")) {
            boolean deleted = context.deleteDatabase(AcOpenCipherDataBase.DATABASE_NAME);
            AcLogUtil.w(TAG, "deleteDbWhenSqlcipherCompileError deleted=" + deleted);
        }
    }
}
