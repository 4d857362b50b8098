package com.platform.account.webview.api;

import marker.ApiMarker;

/**
 * WebView结果回调
 */
@ApiMarker
public interface IWebViewCallback {
    /**
     * 结果回调成功
     *
     * @param result 结果
     */
    void onSuccess(String result);

    /**
     * 结果回调异常
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onError(int errorCode, String errorMsg);
}
