/*
 * Room entity for ac_open_account_token_tb, with one row per ssoid. Six of its eight columns are
 * NOT NULL; only idToken and refreshTicket may be null, so an insert with any other field missing
 * fails. AcOpenTransferBeanUtil.transferOldToken reads this row: secondaryToken becomes the
 * returned token, and idToken is parsed for brand, country and the AcOpenConstant.STR_IDC value.
 */
package com.platform.usercenter.account.sdk.open.storage.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.Ignore;

import com.platform.usercenter.common.util.AcJsonUtils;

import java.io.Serializable;

import marker.ApiMarker;

/**
 * The signed-in account's tokens (row of ac_open_account_token_tb): the account-level tokens from which the app tokens are made.
 */
@Entity(tableName = "ac_open_account_token_tb")
@ApiMarker
public class AcOpenAccountToken implements Serializable {
    /** the account id */
    @PrimaryKey
    @NonNull
    private String ssoid;
    /**
     * Nullable; transferOldToken hands it unchanged to AcOpenRequestUtil.parseAccountIdToken.
     */
    private String idToken;
    @NonNull
    private String accessToken;
    @NonNull
    private String refreshToken;
    /** the token of this app package, kept for older callers */
    @NonNull
    private String secondaryToken;
    @NonNull
    private String primaryToken;
    private String refreshTicket;
    /**
     * transferOldToken copies this into the AcAccountToken it returns.
     */
    @NonNull
    private String deviceId;

    public AcOpenAccountToken() {
    }

    /**
     * Ignored by Room. All eight arguments are Strings in field order, so two swapped tokens
     * compile without complaint.
     */
    @Ignore
    public AcOpenAccountToken(String ssoid, String idToken, String accessToken, String refreshToken, String secondaryToken, String primaryToken, String refreshTicket, String deviceId) {
        this.ssoid = ssoid;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.secondaryToken = secondaryToken;
        this.primaryToken = primaryToken;
        this.refreshTicket = refreshTicket;
        this.deviceId = deviceId;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getSecondaryToken() {
        return secondaryToken;
    }

    public void setSecondaryToken(String secondaryToken) {
        this.secondaryToken = secondaryToken;
    }

    public String getPrimaryToken() {
        return primaryToken;
    }

    public void setPrimaryToken(String primaryToken) {
        this.primaryToken = primaryToken;
    }

    public String getRefreshTicket() {
        return refreshTicket;
    }

    public void setRefreshTicket(String refreshTicket) {
        this.refreshTicket = refreshTicket;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The JSON of every field, built through AcJsonUtils.
     */
    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}
