/*
 * Declares the showLogin bridge method for the vip product with permission type 3 and score 10;
 * all handling comes from BaseJsApiExecutor.
 */
package com.heytap.webpro.jsbridge.executor.account;

import annotation.JsApiMethod;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.JsApiScore;

import marker.ApiMarker;

@JsApiMethod(method = "showLogin", product = "vip")
@JsApiScore(permissionType = 3, score = 10)
@ApiMarker
public class ShowLoginExecutor extends BaseJsApiExecutor {
}
