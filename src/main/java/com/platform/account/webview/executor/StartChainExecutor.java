/*
 * Starts a new log chain in the LogReportManager singleton when the page calls startChain. If the
 * log parameter parses into a Node, that node is marked as H5 and opens the chain. An empty log,
 * or one that Gson cannot parse, falls back to a chain started with no node. The page is told the
 * call succeeded on every path.
 */
package com.platform.account.webview.executor;

import util.Logger;

import annotation.JsApiMethod;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.account.webview.logreport.LogReportManager;
import com.platform.account.webview.logreport.bean.Node;
import com.platform.account.webview.logreport.bean.NodeSource;

@marker.ApiMarker
@JsApiMethod(method = "startChain", product = "vip")
public class StartChainExecutor extends BaseJsApiExecutor {
	private static final String TAG = "StartChainExecutor";

	@Override
	public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
		Logger.d(TAG, "start chain");
		String log = jsApiRequest.optString("log", "");
		Node node = null;
		if (TextUtils.isEmpty(log)) {
			Logger.d(TAG, "log is null or empty");
			LogReportManager.getInstance().startChain();
		} else {
			Gson gson = new Gson();
			try {
				// A parse error is caught and logged, so node stays null and the check below falls
				// back to the plain start.
				node = gson.fromJson(log, Node.class);
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage());
			}
			if (node == null) {
				Logger.e(TAG, "node is null");
				LogReportManager.getInstance().startChain();
			} else {
				// Any source the page sent is replaced with H5 before the node opens the chain.
				node.setSource(NodeSource.H5.getSource());
				LogReportManager.getInstance().startChain(node);
			}
		}
		invokeSuccess(jsApiCallback);
	}
}
