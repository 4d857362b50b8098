/*
 * Gives executors short helpers that pass straight to JsApiResponse, so subclasses can answer
 * pages without naming it. Each helper does nothing when the callback is null.
 */
package com.heytap.webpro.jsapi;

import org.json.JSONObject;

/**
 * Base of the executors. One that does not override handleJsApi answers every call as not
 * supported.
 */
public class BaseJsApiExecutor implements JsApiExecutor {
    @Override
    public void handleJsApi(JsApiContext context, JsApiRequest request, JsApiCallback callback) throws Exception {
        // Answers with code -1; for example, a call to method share gets "not supported: share".
        invokeFailed(callback, "not supported: " + request.getMethod());
    }

    public void invokeSuccess(JsApiCallback callback) {
        JsApiResponse.invokeSuccess(callback);
    }

    public void invokeSuccess(JsApiCallback callback, JSONObject data) {
        JsApiResponse.invokeSuccess(callback, data);
    }

    /**
     * Sends code -1 with the message "failed".
     */
    public void invokeFailed(JsApiCallback callback) {
        JsApiResponse.invokeFailed(callback);
    }

    public void invokeFailed(JsApiCallback callback, String msg) {
        JsApiResponse.invokeFailed(callback, msg);
    }

    public void invokeFailed(JsApiCallback callback, int code, String msg) {
        JsApiResponse.invokeFailed(callback, code, msg);
    }
}
