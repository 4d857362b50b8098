/*
 * Passes one raw web log string, with its start and end times in milliseconds, to the web-log
 * callback from the app configuration. The log is keyed by the trace id of the hosting activity.
 * Only an empty log is rejected.
 */
package com.platform.account.webview.executor;

import util.TraceIdManager;
import util.Logger;

import annotation.JsApiMethod;

import android.text.TextUtils;

import appconfig.AppConfigHolder;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.platform.account.webview.api.IWebLogCallback;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;

@marker.ApiMarker
@JsApiMethod(method = "reportWebLog", product = "vip")
public class ReportWebLogExecutor extends BaseJsApiExecutor {

	private static final String TAG = "ReportWebLogExecutor";

	@Override
	public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
		String log = jsApiRequest.optString("log", "");
		long startTimeMillis = jsApiRequest.paramJson.optLong("startMillis", 0);
		long endTimeMillis = jsApiRequest.paramJson.optLong("endMillis", 0);
		// A missing time is only logged and not rejected: the call goes on and passes 0 for that
		// time.
		if (startTimeMillis == 0 || endTimeMillis == 0) {
			Logger.e(TAG, "startTimeMillis or endTimeMillis is 0");
		}
		if (TextUtils.isEmpty(log)) {
			Logger.e(TAG, "log is null or empty");
			invokeFailed(jsApiCallback, "param is null or empty");
			return;
		}
		// When no callback is configured the log is dropped, but the page is still told the call
		// succeeded.
		IWebLogCallback iWebLogCallback = AppConfigHolder.config.getWebLogCallback();
		if (iWebLogCallback != null) {
			iWebLogCallback.addWebLog(TraceIdManager.getTraceId(jsApiContext.getActivity()), log, startTimeMillis, endTimeMillis, true);
		} else {
			Logger.e(TAG, "webLogCallback is null");
		}
		invokeSuccess(jsApiCallback);
	}
}
