/*
 * Room entity for secondary_token_tb, holding one token per pkg and pkgSign pair. Each row is tied
 * to an AcOldAccountInfo row through userId. The foreign key cascades: deleting an account from
 * user_tb deletes its tokens, and changing its ssoid rewrites their userId. The index on userId
 * lets those cascades find child rows without scanning the table. The unique pkg/pkgSign index
 * repeats the rule of the composite primary key.
 */
package com.platform.usercenter.account.sdk.open.storage.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.Ignore;

import com.platform.usercenter.common.util.AcJsonUtils;

import java.io.Serializable;

import marker.ApiMarker;

/**
 * A package's token stored by the older SDK (row of secondary_token_tb).
 */
@Entity(tableName = "secondary_token_tb", primaryKeys = {"pkg", "pkgSign"},
        foreignKeys = @ForeignKey(entity = AcOldAccountInfo.class, parentColumns = "ssoid", childColumns = "userId",
                onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
        indices = {@Index(value = {"pkg", "pkgSign"}, unique = true), @Index("userId")})
@ApiMarker
public class AcOldSecondaryTokenInfo implements Serializable {
    // Must equal the ssoid of a row in user_tb whenever foreign keys are enforced.
    @NonNull
    private String userId;
    @NonNull
    private String pkg;
    @NonNull
    private String pkgSign;
    @NonNull
    private String secondaryToken;
    @NonNull
    private String userTime;
    // A nullable free-text column that this class never reads.
    private String json;

    public AcOldSecondaryTokenInfo() {
    }

    // Ignored by Room, which uses the no-arg constructor and the setters instead. Arguments follow
    // field order, and all six are Strings, so swapped ones compile unnoticed.
    @Ignore
    public AcOldSecondaryTokenInfo(String userId, String pkg, String pkgSign, String secondaryToken, String userTime, String json) {
        this.userId = userId;
        this.pkg = pkg;
        this.pkgSign = pkgSign;
        this.secondaryToken = secondaryToken;
        this.userTime = userTime;
        this.json = json;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getPkgSign() {
        return pkgSign;
    }

    public void setPkgSign(String pkgSign) {
        this.pkgSign = pkgSign;
    }

    public String getSecondaryToken() {
        return secondaryToken;
    }

    public void setSecondaryToken(String secondaryToken) {
        this.secondaryToken = secondaryToken;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    // The JSON of every field, built through AcJsonUtils.
    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}
