package com.platform.usercenter.common.bean;

import com.platform.usercenter.common.util.AcMD5Util;
import com.platform.usercenter.common.util.AcNoSign;
import com.platform.usercenter.common.util.AcSignHelper;

/** A signed account request: its time and the MD5 of its fields (see {@link AcSignHelper}). */
public abstract class AcBaseRequestBean {
    private final long timestamp = System.currentTimeMillis();

    @AcNoSign
    private String sign;

    /** Signs the request; call it once all fields are set. */
    protected void signMethod() {
        sign = AcMD5Util.md5Hex(AcSignHelper.signWithAnnotation(this));
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
