/*
 * Receives an upload's outcome: a result string on success, or an int code with text on error or
 * exceed error.
 */
package com.platform.account.webview.logreport.upload;

import marker.ApiMarker;

@ApiMarker
public interface ILogUploadResponseCallback {
    void onSuccess(String result);

    void onError(int exception, String msg);

    void onExceedError(int exception, String err);
}
