/*
 * Contract for uploading a list of log strings, with the outcome reported through a callback.
 */
package com.platform.account.webview.logreport.upload;

import marker.ApiMarker;

import java.util.List;

@ApiMarker
public interface ILogReportUploader {
    void upload(List<String> list, ILogUploadResponseCallback callback);
}
