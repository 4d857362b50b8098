/*
 * Every answer passes through build(), which fills in missing parts so the page always gets all
 * three keys. The invoke helpers build the answer and pass it to the callback, and skip a null
 * callback.
 */
package com.heytap.webpro.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the answers to JS API calls: {"code": 0 for success, "msg": ..., "data": {...}}. */
public final class JsApiResponse {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;

    private JsApiResponse() {
    }

    public static JSONObject build(int code, String msg, JSONObject data) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            // A null message becomes an empty string and null data an empty object, so
            // invokeFailed(cb) sends {"code":-1,"msg":"failed","data":{}}.
            response.put("msg", msg == null ? "" : msg);
            response.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
            // Only string keys and plain values are put, which JSONObject accepts.
        }
        return response;
    }

    public static void invokeSuccess(JsApiCallback callback) {
        invokeSuccess(callback, null);
    }

    public static void invokeSuccess(JsApiCallback callback, JSONObject data) {
        if (callback != null) {
            // The success message is always "success"; data given as null is sent as an empty
            // object.
            callback.invoke(build(CODE_SUCCESS, "success", data));
        }
    }

    public static void invokeFailed(JsApiCallback callback) {
        invokeFailed(callback, CODE_FAILED, "failed");
    }

    public static void invokeFailed(JsApiCallback callback, String msg) {
        invokeFailed(callback, CODE_FAILED, msg);
    }

    public static void invokeFailed(JsApiCallback callback, int code, String msg) {
        if (callback != null) {
            callback.invoke(build(code, msg, null));
        }
    }
}
