package com.platform.account.webview.executor;

import handler.CommonJsApiHandler;

import annotation.JsApiMethod;

import com.heytap.webpro.jsapi.d_2;
import com.heytap.webpro.jsapi.f_2;
import com.heytap.webpro.jsapi.i_2;
import com.platform.account.webview.executor.base.BaseJsApiExecutor;

@marker.ApiMarker
@JsApiMethod(method = "makeToast", product = "vip")
public class MakeToastExecutor extends BaseJsApiExecutor {

	private static final String TAG = "MakeToastExecutor";

	/**
	 * Built once per executor instance. All handling is delegated to it, and this class passes its
	 * TAG along with the request.
	 */
	private final api.JsApiHandler mImpl = new CommonJsApiHandler(0);

	@Override
	public void handleJsApi(f_2 jsApiContext, i_2 jsApiRequest, d_2 jsApiCallback) {
		mImpl.handle(TAG, jsApiContext, jsApiRequest, jsApiCallback);
	}

}
