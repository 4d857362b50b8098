/*
 * Answers the makeToast call by passing each request, together with this class's TAG, to a
 * CommonJsApiHandler and doing nothing else, so any change in behaviour belongs in that handler.
 */
package com.platform.account.webview.executor;

import handler.CommonJsApiHandler;

import annotation.JsApiMethod;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;

@marker.ApiMarker
@JsApiMethod(method = "makeToast", product = "vip")
public class MakeToastExecutor extends BaseJsApiExecutor {

	private static final String TAG = "MakeToastExecutor";

	/**
	 * Each executor instance builds this handler once and reuses it for every call, and the
	 * constructor argument is passed as given.
	 */
	private final api.JsApiHandler mImpl = new CommonJsApiHandler(0);

	@Override
	public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
		mImpl.handle(TAG, jsApiContext, jsApiRequest, jsApiCallback);
	}

}
