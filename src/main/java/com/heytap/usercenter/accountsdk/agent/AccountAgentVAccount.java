/*
 * Describes the account columns this agent reads and turns the first row of a result cursor into
 * an IpcAccountEntity. The instance initializer builds queryFields once, and both queryProjection
 * and constructByCursor rely on that fixed order. queryAccountCondition only filters on the first
 * two ACCOUNT_PROJECTION columns.
 */
package com.heytap.usercenter.accountsdk.agent;

import strutil.StrUtil;

import android.database.Cursor;

import com.heytap.usercenter.accountsdk.AccountAgent2;
import com.heytap.usercenter.accountsdk.model.IpcAccountEntity;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;

import format.ConditionJoiner;

@Keep
public class AccountAgentVAccount extends AccountAgent2 {

    private static final String TAG = "AccountAgentVAccount";

    @Override
    public String name() {
        return TAG;
    }

    @Override
    public String queryAccountCondition() {
        // The condition requires both of the first two projection columns to be non-null, with two
        // "is not null" clauses joined by AND; for columns a and b it reads "(a is not null) AND
        // (b is not null)".
        final String[] accountProjection = ACCOUNT_PROJECTION;
        return ConditionJoiner.join(StrUtil.concat("(", accountProjection[0], " is not null)"),
                " AND ", StrUtil.concat("(", accountProjection[1], " is not null)"));
    }

    @Override
    public String[] queryProjection() {

        // Returns the shared array itself, so callers see the same order that constructByCursor
        // indexes by position.
        return this.queryFields;
    }

    private final String[] queryFields;

    {
        // base projection columns first, then the extra account columns
        String[] temp = {"showUserName", "isNeed2Bind", "isNameModified", "ssoid", "avatar",
                "country", "deviceId"};
        // The combined length keeps every ACCOUNT_PROJECTION entry in front of the seven extra
        // names.
        queryFields = new String[temp.length + ACCOUNT_PROJECTION.length];
        int index = 0;
        for (String s : ACCOUNT_PROJECTION) {
            queryFields[index++] = s;
        }
        for (String s : temp) {
            queryFields[index++] = s;
        }
    }


    @Override
    public IpcAccountEntity constructByCursor(Cursor cursor) {
        // A null or empty cursor gives null rather than an empty entity.
        if (cursor == null || cursor.getCount() < 1) {
            return null;
        }
        cursor.moveToFirst();
        IpcAccountEntity entity = new IpcAccountEntity();
        // Indexes 0 and 1 are the first two ACCOUNT_PROJECTION columns and are read outside the
        // try, so a failure here propagates. Indexes 2 to 8 line up with showUserName to deviceId
        // only when ACCOUNT_PROJECTION holds exactly two entries.
        entity.accountName = cursor.getString(cursor.getColumnIndex(queryFields[0]));
        entity.authToken =
                cursor.getString(cursor.getColumnIndex(queryFields[1]));
        try {
            entity.showUserName = cursor.getString(cursor.getColumnIndex(queryFields[2]));
            // Stored as an int column; only the value 1 maps to true, and any other value, 0
            // included, gives false.
            entity.isNeed2Bind = cursor
                    .getInt(cursor.getColumnIndex(queryFields[3])) == 1;
            entity.isNameModified =
                    cursor.getInt(cursor.getColumnIndex(queryFields[4]))
                            == 1;
            entity.ssoid = cursor.getString(cursor.getColumnIndex(queryFields[5]));
            entity.avatar = cursor.getString(cursor.getColumnIndex(queryFields[6]));
            entity.country = cursor.getString(cursor.getColumnIndex(queryFields[7]));
            entity.deviceId = cursor.getString(cursor.getColumnIndex(queryFields[8]));
        } catch (Exception e) {
            UCLogUtil.e("userCenterIpc", name() + " constructByCursor err = " + e.getMessage());
        }
        return entity;
    }
}
