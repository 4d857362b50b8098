/*
 * Takes a JSON array of log nodes from the web page and parses it into Node objects with Gson.
 * Each node is marked as coming from H5 and added to the LogReportManager singleton. An empty
 * string, a parse error or an empty array ends in a failure callback, and success is reported only
 * after every node has been added.
 */
package com.platform.account.webview.executor;

import util.Logger;

import annotation.JsApiMethod;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.account.webview.logreport.LogReportManager;
import com.platform.account.webview.logreport.bean.Node;
import com.platform.account.webview.logreport.bean.NodeSource;

import java.lang.reflect.Type;
import java.util.List;

@marker.ApiMarker
@JsApiMethod(method = "reportLog", product = "vip")
public class ReportLogExecutor extends BaseJsApiExecutor {

	private static final String TAG = "ReportLogExecutor";

	@Override
	public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
		String log = jsApiRequest.optString("log", "");
		if (TextUtils.isEmpty(log)) {
			Logger.e(TAG, "log list is null or empty");
			invokeFailed(jsApiCallback, "param is null or empty");
			return;
		}
		// The anonymous TypeToken subclass keeps the List<Node> element type at runtime, so Gson
		// builds Node objects rather than generic maps.
		Type nodeType = new TypeToken<List<Node>>() {
		}.getType();
		Gson gson = new Gson();
		List<Node> nodeList = null;
		try {
			nodeList = gson.fromJson(log, nodeType);
		} catch (Exception e) {
			// A parse error is only logged, so nodeList stays null and the check below turns it
			// into a failure.
			Logger.e(TAG, e.getMessage());
		}
		if (nodeList == null || nodeList.isEmpty()) {
			Logger.e(TAG, "nodeList is null or empty");
			invokeFailed(jsApiCallback, "nodeList is null or empty");
			return;
		}
		for (Node node : nodeList) {
			// Any source value the page sent is overwritten, so every node that arrives by this
			// path counts as H5.
			node.setSource(NodeSource.H5.getSource());
			LogReportManager.getInstance().addNode(node);
		}
		invokeSuccess(jsApiCallback);
	}
}
