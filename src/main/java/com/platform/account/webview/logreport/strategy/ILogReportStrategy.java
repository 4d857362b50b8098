/*
 * Defines one contract for reporting a Chain, with a changeRetryTime flag supplied by the caller.
 */
package com.platform.account.webview.logreport.strategy;

import com.platform.account.webview.logreport.bean.Chain;

import marker.ApiMarker;

@ApiMarker
public interface ILogReportStrategy {

    void report(final Chain chain, boolean changeRetryTime);
}
