/*
 * Handles the operateClipboard bridge method by switching on the type parameter. With set, it
 * copies content to the clipboard as plain text and echoes it back. With get or any other value,
 * it throws an exception instead of replying.
 */
package com.heytap.webpro.jsbridge.executor.android_basic;

import annotation.JsApiMethod;

import errors.InvalidParamException;
import errors.NotImplementedException;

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

@JsApiMethod(method = "operateClipboard", product = "vip")
@JsApiScore(score = 30)
@ApiMarker
public class OperateClipboardExecutor extends BaseJsApiExecutor {
    @Override
    public void handleJsApi(JsApiContext context, JsApiRequest request, JsApiCallback callback) throws NotImplementedException, InvalidParamException, JSONException {
        JSONObject param = request.paramJson;
        // getString throws JSONException when type is missing, or when content is missing for set,
        // so the method exits before touching the clipboard.
        String type = param.getString("type");
        if ("set".equals(type)) {
            String content = param.getString("content");
            ClipboardManager cmb = (ClipboardManager) context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mData = ClipData.newPlainText(null, content);
            cmb.setPrimaryClip(mData);
            JSONObject data = new JSONObject();
            data.put("content", content);
            invokeSuccess(callback, data);
        } else if ("get".equals(type)) {
            // get is recognised but answered only with NotImplementedException.
            throw new NotImplementedException("get not implement");
        } else {
            // Matching is case-sensitive, so "SET" or an empty type ends up here.
            throw new InvalidParamException("param type is error");
        }
    }
}
