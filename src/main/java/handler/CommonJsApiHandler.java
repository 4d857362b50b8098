/*
 * Handles a JS API call from a web page by its kind: the toast kind shows the request's text and
 * reports success, and every other kind is answered as unsupported.
 */
package handler;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.JsApiResponse;

import api.JsApiHandler;
import util.Logger;

/**
 * The common JS API calls of the account pages, by kind: {@link #KIND_TOAST} shows the page's text
 * ("content") as a toast.
 */
public final class CommonJsApiHandler implements JsApiHandler {
    public static final int KIND_TOAST = 0;

    private final int kind;

    public CommonJsApiHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(String tag, JsApiContext context, JsApiRequest request, JsApiCallback callback) {
        if (kind == KIND_TOAST) {
            Activity activity = context.getActivity();
            String text = request.optString("content", "");
            // The toast needs both a live activity and non-empty text; a missing or empty
            // "content" fails the call instead of showing a blank toast.
            if (activity == null || TextUtils.isEmpty(text)) {
                Logger.e(tag, "no activity or no text");
                JsApiResponse.invokeFailed(callback, "no activity or no text");
                return;
            }
            // The toast is posted to the UI thread, and success is reported without waiting for it
            // to show.
            activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
            JsApiResponse.invokeSuccess(callback);
            return;
        }
        JsApiResponse.invokeFailed(callback, "not supported");
    }
}
