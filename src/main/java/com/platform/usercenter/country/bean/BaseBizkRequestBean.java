/*
 * Base for signed request bodies, where each instance fixes its key value and creation time in
 * milliseconds. sign() stores an MD5 hex digest of the helper's field string with the secret
 * appended. Subclasses pass themselves as the type parameter, so sign receives the concrete bean.
 */
package com.platform.usercenter.country.bean;

import android.text.TextUtils;

import com.platform.usercenter.basic.annotation.NoSign;
import com.platform.usercenter.tools.algorithm.MD5Util;
import com.platform.usercenter.tools.algorithm.UCSignHelper;


public abstract class BaseBizkRequestBean<Request extends BaseBizkRequestBean<Request>> {

    @NoSign
    private final static String ADD = "&";

    @NoSign
    private static final String BIZK_KEY = "YOUR_BIZK_KEY";

    @NoSign
    private static final String BIZK_SECRET = "YOUR_BIZK_SECRET";

    private final String bizk = BIZK_KEY;

    private final long timestamp = System.currentTimeMillis();

    @NoSign
    private String sign;

    /**
     * Joins the secret as a trailing key= pair and adds & only when needed: "a=1" becomes
     * "a=1&key=" plus the secret, "a=1&" gets no second &, and an empty string yields just "key="
     * plus the secret.
     */
    private String signAddKey(String value) {
        if (!TextUtils.isEmpty(value) && !value.endsWith(ADD)) {
            value = value + ADD;
        }
        return value + "key=" + BIZK_SECRET;
    }

    public void sign(Request bean) {
        String valueString = UCSignHelper.signWithAnnotation(bean);
        String signString = signAddKey(valueString);
        sign = MD5Util.md5Hex(signString);
    }

}
