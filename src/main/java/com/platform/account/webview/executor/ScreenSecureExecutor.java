/*
 * Lets the web page turn screenshot and screen-recording protection on or off by setting or
 * clearing FLAG_SECURE on the hosting activity's window.
 */
package com.platform.account.webview.executor;

import annotation.JsApiMethod;

import android.view.Window;
import android.view.WindowManager;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;

@marker.ApiMarker
@JsApiMethod(method = "forbidScreenShot", product = "vip")
public class ScreenSecureExecutor extends BaseJsApiExecutor {

	private static final String TAG = "ScreenSecureExecutor";

	@Override
	public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
		// If the request has no isForbid parameter, the value is false, so the flag is cleared.
		boolean isForbid = jsApiRequest.paramJson.optBoolean("isForbid", false);
		// The context must hold an activity, and the flag acts on the whole window rather than
		// only on the web view.
		Window window = jsApiContext.getActivity().getWindow();
		if (isForbid) {
			window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		invokeSuccess(jsApiCallback);
	}
}
