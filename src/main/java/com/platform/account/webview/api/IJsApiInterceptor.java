package com.platform.account.webview.api;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;

import marker.ApiMarker;

/**
 * Js API拦截器
 */
@ApiMarker
public interface IJsApiInterceptor {

    /**
     * Js API回调拦截
     *
     * @param method      JsApi对应的方法名
     * @param context     JsApiContext，其中包含Activity context等数据
     * @param request     JsApiRequest，即Js端发来的请求数据
     * @param jsApiBack   JsApiCallback，即处理结果回调到Js端的callback
     * @return            是否拦截
     */
    boolean intercept(String method, JsApiContext context, JsApiRequest request, JsApiCallback jsApiBack);
}
