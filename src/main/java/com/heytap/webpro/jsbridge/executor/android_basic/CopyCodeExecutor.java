/*
 * Puts the request's code parameter on the system clipboard as plain text, then returns the same
 * text to the page under the key content.
 */
package com.heytap.webpro.jsbridge.executor.android_basic;

import annotation.JsApiMethod;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.score.JsApiScore;

import marker.ApiMarker;

import org.json.JSONException;
import org.json.JSONObject;

@JsApiMethod(method = "copyCode", product = "vip")
@JsApiScore(score = 30)
@ApiMarker
public class CopyCodeExecutor extends BaseJsApiExecutor {
    @Override
    public void handleJsApi(JsApiContext context, JsApiRequest request, JsApiCallback callback) throws JSONException {
        String code = request.getParam("code");
        ClipboardManager cmb = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label, so only the text is stored.
        ClipData mData = ClipData.newPlainText(null, code);
        cmb.setPrimaryClip(mData);
        JSONObject data = new JSONObject();
        // Echoing the copied text lets the page confirm what landed on the clipboard.
        data.put("content", code);
        invokeSuccess(callback, data);
    }
}
