/*
 * Room entity for ac_open_account_info_tb, keyed by ssoid, so each account has at most one profile
 * row. Room creates instances with the no-arg constructor and fills the columns through the
 * setters; the other constructor is marked @Ignore and serves callers. Every String field is
 * @NonNull and so a NOT NULL column. A profile with any string left null therefore cannot be
 * inserted until that field gets a value, even "".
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
 * The signed-in user's profile as last fetched (row of ac_open_account_info_tb).
 */
@Entity(tableName = "ac_open_account_info_tb")
@ApiMarker
public class AcOpenAccountInfo implements Serializable {
    @NonNull
    private String avatarUrl;
    @NonNull
    private String userName;
    @NonNull
    private String accountName;
    /**
     * Primary key, so a second profile for the same ssoid clashes with the stored one unless the
     * insert replaces it.
     */
    @PrimaryKey
    @NonNull
    private String ssoid;
    @NonNull
    private String sex;
    @NonNull
    private String classifyByAge;
    @NonNull
    private String status;
    @NonNull
    private String maskedMobile;
    @NonNull
    private String maskedEmail;
    @NonNull
    private String country;
    /** 1 when the user has changed the name */
    private int nameHasModified;
    /**
     * Kept as text, so sorting or comparing by it is textual: "9" sorts after "10".
     */
    @NonNull
    private String registerTime;
    /** when the profile was fetched (ms) */
    private long lastRequestTimestamp;

    /**
     * Used by Room when reading rows; the setters then fill each column.
     */
    public AcOpenAccountInfo() {
    }

    /**
     * Arguments follow field order, with ssoid in fourth place behind three other Strings. Eleven
     * of the thirteen arguments are Strings, so a shifted argument compiles and lands in the wrong
     * column.
     */
    @Ignore
    public AcOpenAccountInfo(String avatarUrl, String userName, String accountName, String ssoid, String sex, String classifyByAge, String status, String maskedMobile, String maskedEmail, String country, int nameHasModified, String registerTime, long lastRequestTimestamp) {
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.accountName = accountName;
        this.ssoid = ssoid;
        this.sex = sex;
        this.classifyByAge = classifyByAge;
        this.status = status;
        this.maskedMobile = maskedMobile;
        this.maskedEmail = maskedEmail;
        this.country = country;
        this.nameHasModified = nameHasModified;
        this.registerTime = registerTime;
        this.lastRequestTimestamp = lastRequestTimestamp;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getClassifyByAge() {
        return classifyByAge;
    }

    public void setClassifyByAge(String classifyByAge) {
        this.classifyByAge = classifyByAge;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMaskedMobile() {
        return maskedMobile;
    }

    public void setMaskedMobile(String maskedMobile) {
        this.maskedMobile = maskedMobile;
    }

    public String getMaskedEmail() {
        return maskedEmail;
    }

    public void setMaskedEmail(String maskedEmail) {
        this.maskedEmail = maskedEmail;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getNameHasModified() {
        return nameHasModified;
    }

    public void setNameHasModified(int nameHasModified) {
        this.nameHasModified = nameHasModified;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * 0 when never set, for example on an instance from the no-arg constructor whose setter was
     * not called.
     */
    public long getLastRequestTimestamp() {
        return lastRequestTimestamp;
    }

    public void setLastRequestTimestamp(long lastRequestTimestamp) {
        this.lastRequestTimestamp = lastRequestTimestamp;
    }

    /**
     * The JSON of every field, built through AcJsonUtils.
     */
    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}
