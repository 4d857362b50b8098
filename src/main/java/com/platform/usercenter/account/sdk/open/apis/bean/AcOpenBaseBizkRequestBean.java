/*
 * Base for the signed request beans. A subclass passes itself as the type argument and calls
 * sign(this) at the end of its constructor. sign takes the string that AcSignHelper builds from
 * the request, appends a key part, and stores the MD5 hex of the result. The bizk defaults to the
 * account constant unless a subclass passes its own.
 */
package com.platform.usercenter.account.sdk.open.apis.bean;

import android.text.TextUtils;

import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcMD5Util;
import com.platform.usercenter.common.util.AcNoSign;
import com.platform.usercenter.common.util.AcSignHelper;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AcOpenBaseBizkRequestBean<Request extends AcOpenBaseBizkRequestBean<Request>> implements Serializable {
    @AcNoSign
    private final static String BIZK_SECRET = "YOUR_BIZK_SECRET";

    private final String bizk;
    /**
     * Set by a field initializer, so it is fixed before any subclass constructor body runs, and
     * therefore before sign is called.
     */
    private final long timestamp = System.currentTimeMillis();

    @AcNoSign
    private String sign;

    @AcNoSign
    private static final String ADD = "&";


    public AcOpenBaseBizkRequestBean() {
        this(AcOpenConstant.ACCOUNT_BIZK);
    }

    public AcOpenBaseBizkRequestBean(String bizk) {
        this.bizk = bizk;
    }

    public String getSign() {
        return this.sign;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void sign(Request request) {
        String signStr = AcSignHelper.signWithAnnotation(request);
        // The MD5 hex replaces any earlier sign. Calling sign again after a field changes
        // refreshes it.
        this.sign = AcMD5Util.md5Hex(signAddKey(signStr));
    }

    private String signAddKey(String signStr) {
        // For "a=1&b=2" this gives "a=1&b=2&key=" plus the secret. An empty string gets no
        // separator and yields just "key=" plus the secret.
        if (!TextUtils.isEmpty(signStr)
                && !signStr.endsWith(ADD)) {
            signStr += ADD;
        }
        return signStr + "key=" + BIZK_SECRET;
    }

    @Override
    public String toString() {
        return AcJsonUtils.toJson(this);
    }

}
