/*
 * Pairs each result with a fixed numeric code and a default message. Callers put getCode and
 * getRemark into an AcApiResponse, as AcAccountManager does with NETWORK_DATA_NULL when login's
 * callback gets null.
 */
package com.platform.usercenter.account.ams.ipc;

import marker.ApiMarker;

/** The result codes of the account calls. */
@ApiMarker
public enum ResponseEnum {
    /**
     * Code 0 is the one AcApiResponse.isSuccess checks for; every other value counts as a failure.
     */
    SUCCESS(0, "success"),
    ERROR_NOT_AUTH(1001, "not authorized, no token"),
    ERROR_REQUEST_TIMEOUT(1002, "request timeout"),
    ERROR_UNKNOWN_INNER_ERROR(1003, "unknown inner error"),
    NETWORK_DATA_NULL(1004, "network data is null"),
    PARSE_ID_ERROR(1005, "parse id from token error"),
    OAUTH_VERSION_NOT_SUPPORT(1006, "oauth is not supported by this version"),
    TEENATE_APP_VERSION_NOT_SUPPORT(1007, "teenage verify is not supported by this version"),
    NET_ACCOUNT_EXPIRED(4043, "account expired, sign in again");

    private final int code;
    private final String remark;

    ResponseEnum(int code, String remark) {
        this.code = code;
        this.remark = remark;
    }

    public int getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }
}
