package com.platform.account.webview.executor;

import util.Logger;

import annotation.JsApiMethod;

import com.heytap.webpro.jsapi.d_2;
import com.heytap.webpro.jsapi.f_2;
import com.heytap.webpro.jsapi.i_2;
import com.platform.account.webview.executor.base.BaseJsApiExecutor;
import com.platform.account.webview.logreport.LogReportManager;

@marker.ApiMarker
@JsApiMethod(method = "closeChain", product = "vip")
public class CloseChainExecutor extends BaseJsApiExecutor {

	private static final String TAG = "CloseChainExecutor";

	@Override
	public void handleJsApi(f_2 jsApiContext, i_2 jsApiRequest, d_2 jsApiCallback) {
		Logger.d(TAG, "close chain");
		// A missing reportImmediately flag counts as false. The chain is closed and success is
		// returned either way, since no path here reports failure.
		boolean reportImmediately = jsApiRequest.a.optBoolean("reportImmediately", false);
		LogReportManager.getInstance().closeChain(reportImmediately);
		invokeSuccess(jsApiCallback);
	}
}
