package com.platform.account.webview.executor;

import annotation.JsApiMethod;

import android.view.Window;
import android.view.WindowManager;

import com.heytap.webpro.jsapi.d_2;
import com.heytap.webpro.jsapi.f_2;
import com.heytap.webpro.jsapi.i_2;
import com.platform.account.webview.executor.base.BaseJsApiExecutor;

@marker.ApiMarker
@JsApiMethod(method = "forbidScreenShot", product = "vip")
public class ScreenSecureExecutor extends BaseJsApiExecutor {

	private static final String TAG = "ScreenSecureExecutor";

	@Override
	public void handleJsApi(f_2 jsApiContext, i_2 jsApiRequest, d_2 jsApiCallback) {
		// Omitting isForbid clears FLAG_SECURE, so screenshots are allowed again. The flag applies
		// to the whole activity window, not only the web content.
		boolean isForbid = jsApiRequest.a.optBoolean("isForbid", false);
		Window window = jsApiContext.getActivity().getWindow();
		if (isForbid) {
			window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		invokeSuccess(jsApiCallback);
	}
}
