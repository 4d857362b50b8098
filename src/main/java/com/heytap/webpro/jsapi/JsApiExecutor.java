package com.heytap.webpro.jsapi;

/** Handles one JS API call of a page and answers it through the callback. */
public interface JsApiExecutor {
    void handleJsApi(JsApiContext context, JsApiRequest request, JsApiCallback callback) throws Exception;
}
