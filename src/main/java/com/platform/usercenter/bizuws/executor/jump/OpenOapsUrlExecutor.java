/*
 * Handles the page's openOapsUrl call. It reads the oapsUrl parameter and throws JsApiException
 * when it is missing or empty; otherwise it hands the URL and the current activity to
 * RouterOapsWrapper.openOaps and reports success.
 */
package com.platform.usercenter.bizuws.executor.jump;

import annotation.JsApiMethod;

import exception.JsApiException;

import android.text.TextUtils;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.score.JsApiScore;
import com.platform.usercenter.account.router.wrapper.RouterOapsWrapper;
import com.platform.usercenter.basic.annotation.Keep;

/**
 * 打开 oaps 链接 实现代码
 *
 * @deprecated 已弃用
 */
@JsApiMethod(method = OpenOapsUrlExecutor.OPEN_OAPS_URL, product = "vip")
@JsApiScore(score = 1)
@Keep
@Deprecated
public class OpenOapsUrlExecutor extends BaseJsApiExecutor {
    public static final String OPEN_OAPS_URL = "openOapsUrl";

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) throws JsApiException {
        final String oapsUrl = jsApiRequest.getString("oapsUrl");
        // TextUtils.isEmpty is true for both null and "", so either case throws before openOaps is
        // reached.
        if (TextUtils.isEmpty(oapsUrl)) {
            throw new JsApiException("oapsUrl is null");
        }
        RouterOapsWrapper.openOaps(jsApiContext.getActivity(), oapsUrl);
        // Success is sent once openOaps returns without throwing.
        invokeSuccess(jsApiCallback);
    }
}
