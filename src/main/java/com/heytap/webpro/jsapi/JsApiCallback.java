package com.heytap.webpro.jsapi;

import org.json.JSONObject;

/** Takes the answer to one JS API call back to the page. */
public interface JsApiCallback {
    void invoke(JSONObject response);
}
