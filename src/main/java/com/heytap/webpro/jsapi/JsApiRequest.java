package com.heytap.webpro.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/** One JS API call of a page: "product.method" and its parameters. */
public class JsApiRequest {
    private final String product;
    private final String method;
    /** The call's parameters. */
    public final JSONObject paramJson;

    public JsApiRequest(String product, String method, JSONObject params) {
        this.product = product;
        this.method = method;
        this.paramJson = params == null ? new JSONObject() : params;
    }

    public String getProduct() {
        return product;
    }

    public String getMethod() {
        return method;
    }

    public String getFullMethodName() {
        return product + "." + method;
    }

    public JSONObject getParams() {
        return paramJson;
    }

    /** The parameter as a string, or null when the page did not give it. */
    public String getParam(String key) {
        return paramJson.has(key) && !paramJson.isNull(key) ? paramJson.optString(key) : null;
    }

    /** The parameter as a string; a missing one is an error. */
    public String getString(String key) throws JSONException {
        return paramJson.getString(key);
    }

    public String optString(String key) {
        return paramJson.optString(key);
    }

    public String optString(String key, String fallback) {
        return paramJson.optString(key, fallback);
    }
}
