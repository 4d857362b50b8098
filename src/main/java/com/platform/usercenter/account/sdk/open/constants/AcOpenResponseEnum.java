/*
 * Lists the open SDK's own result codes, each a number with a short remark. Codes 2001 to 2003
 * cover sign-in and conversion of the old token, and 2101 and 2102 cover third-party sign-in.
 * AcOpenAccountTokenHelper returns NOT_LOGIN_ERROR and CONVERT_ERROR inside AcApiResponse.
 */
package com.platform.usercenter.account.sdk.open.constants;

/**
 * Result codes of the open SDK, beside the common ones of ResponseEnum.
 */
public enum AcOpenResponseEnum {
    NOT_LOGIN_ERROR(2001, "not signed in"),
    CONVERT_ERROR(2002, "converting the old account token failed"),
    REFRESH_OLD_TOKEN_ERROR(2003, "refreshing the old token failed"),
    THIRD_AUTH_GG_PROVIDER_ERROR(2101, "third-party sign-in provider is not available"),
    THIRD_AUTH_GG_THIRD_API_ERROR(2102, "third-party sign-in failed");

    private final int code;
    private final String remark;

    AcOpenResponseEnum(int code, String remark) {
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
