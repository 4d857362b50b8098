package com.platform.usercenter.sdk.verifysystembasic.data;

import com.platform.usercenter.basic.annotation.Keep;

/**
 * Extra facts of a verification request, sent as JSON beside the business config.
 */
@Keep
public class VerifyBusinessExtraParams {
    public String deviceId;
    public boolean defaultToDeviceProtectedStorage;
}
