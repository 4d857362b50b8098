/*
 * Handles the page's closeChain call by ending the current log chain in the shared
 * LogReportManager singleton, with an optional flag, and then reporting success to the page.
 */
package com.platform.account.webview.executor;

import util.Logger;

import annotation.JsApiMethod;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.account.webview.logreport.LogReportManager;

@marker.ApiMarker
@JsApiMethod(method = "closeChain", product = "vip")
public class CloseChainExecutor extends BaseJsApiExecutor {

	private static final String TAG = "CloseChainExecutor";

	@Override
	public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
		Logger.d(TAG, "close chain");
		// If the request has no reportImmediately parameter, the value is false.
		boolean reportImmediately = jsApiRequest.paramJson.optBoolean("reportImmediately", false);
		LogReportManager.getInstance().closeChain(reportImmediately);
		// Success is returned whatever closeChain did, because no result from it is checked.
		invokeSuccess(jsApiCallback);
	}
}
