/*
 * Profile holder with six string fields, filled all at once by the full constructor. The
 * no-argument constructor leaves them null, and there are no setters to fill them afterwards.
 * toString gives the JSON form through AcJsonUtils.
 */
package com.platform.usercenter.account.ams.ipc;

import com.platform.usercenter.common.util.AcJsonUtils;

import marker.ApiMarker;

/** The signed-in user's profile as the app sees it. */
@ApiMarker
public class AcAccountInfo {
    private String ssoid;
    private String userName;
    private String accountName;
    private String avatarUrl;
    private String country;
    private String classifyByAge;

    /**
     * Leaves every field null, so every getter returns null.
     */
    public AcAccountInfo() {
    }

    public AcAccountInfo(String ssoid, String userName, String accountName, String avatarUrl, String country,
            String classifyByAge) {
        this.ssoid = ssoid;
        this.userName = userName;
        this.accountName = accountName;
        this.avatarUrl = avatarUrl;
        this.country = country;
        this.classifyByAge = classifyByAge;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCountry() {
        return country;
    }

    public String getClassifyByAge() {
        return classifyByAge;
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }
}
