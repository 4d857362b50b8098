package com.platform.account.webview.api;

import marker.ApiMarker;

/**
 * WebView耗时日志上报接口
 */
@ApiMarker
public interface IWebLogCallback {
    /**
     * 日志上报回调
     * @param eventName 埋点名
     * @param status    状态
     */
    void addWebLog(String eventName, String status, long startTime, long endTime, boolean production);
}
