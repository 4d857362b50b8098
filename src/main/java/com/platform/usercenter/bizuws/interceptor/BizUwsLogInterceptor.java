package com.platform.usercenter.bizuws.interceptor;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;

import jsapi.BaseJsApiInterceptor;

/**
 * The page's log ("vip.printLog", its text under "msg"): the subclass writes it where the module's
 * log goes.
 */
public abstract class BizUwsLogInterceptor extends BaseJsApiInterceptor {

    protected BizUwsLogInterceptor() {
        super("vip", "printLog");
    }

    public abstract void printLog(String msg);

    @Override
    public boolean intercept(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        printLog(jsApiRequest.optString("msg", ""));
        onSuccess(jsApiCallback, null);
        return true;
    }
}
