/*
 * Immutable data class carrying one trace log level string.
 */
package com.platform.usercenter.account.ams.ipc

import marker.ApiMarker

@ApiMarker
data class TraceLogBean(
    val level: String
)
