/*
 * Handles the openWebView call: the page's url and type become a LinkInfo, which opens against the
 * current activity before success is reported.
 */
package com.platform.usercenter.bizuws.executor.jump;

import annotation.JsApiMethod;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.platform.usercenter.account.newcommon.router.LinkInfo;
import com.platform.usercenter.basic.annotation.Keep;

/**
 * 打开通用页面 实现代码
 *
 * @deprecated 已弃用
 */
@JsApiMethod(method = OpenWebViewExecutor.OPEN_WEBVIEW, product = "vip")
@Keep
@Deprecated
public class OpenWebViewExecutor extends BaseJsApiExecutor {
    public static final String OPEN_WEBVIEW = "openWebView";

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        // Neither parameter is required. A missing url becomes the empty string and a missing type
        // becomes WEBVIEW, and nothing is checked before opening.
        String url = jsApiRequest.optString("url", "");
        String type = jsApiRequest.optString("type", "WEBVIEW");

        LinkInfo linkInfo = new LinkInfo();
        linkInfo.linkType = type;
        linkInfo.linkUrl = url;
        linkInfo.open(jsApiContext.getActivity());
        // Success is reported without looking at any outcome of open.
        invokeSuccess(jsApiCallback);
    }
}
