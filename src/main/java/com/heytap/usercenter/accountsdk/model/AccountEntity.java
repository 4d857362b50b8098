/*
 * Plain holder for one account's name, auth token, avatar, device id and ssoid, which
 * UCDataRepository reads to fill SignInAccount and to key stored user info.
 */
package com.heytap.usercenter.accountsdk.model;

import com.platform.usercenter.basic.annotation.Keep;

@Keep
public class AccountEntity {
    public String accountName;
    public String authToken;
    public String avatar;
    public String deviceId;
    public String ssoid;

    /**
     * Prints every field, including authToken, in the order accountName, authToken, ssoid,
     * deviceId, avatar.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccountEntity{accountName='");
        sb.append(this.accountName);
        sb.append("', authToken='");
        sb.append(this.authToken);
        sb.append("', ssoid='");
        sb.append(this.ssoid);
        sb.append("', deviceId='");
        sb.append(this.deviceId);
        sb.append("', avatar='");
        return sb.append(this.avatar).append("'}").toString();
    }
}
