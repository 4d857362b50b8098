/*
 * Callback contract reporting a web page's success, or its error type and codes.
 */
package com.platform.usercenter.account.sdk.open.web;

import marker.ApiMarker;

import java.util.List;

@ApiMarker
public interface IOpenWebViewCallback {

    void onSuccess(String pageId);

    void onError(int type, String pageId, List<String> errorCodes);
}
