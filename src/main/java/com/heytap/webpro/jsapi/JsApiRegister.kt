/*
 * Keeps one process-wide map from full method names to JsApiExecutor classes; re-registering a
 * name overwrites it, and lookups of unregistered names return null.
 */
package com.heytap.webpro.jsapi

import marker.ApiMarker

@ApiMarker
object JsApiRegister {

    private val executorMap = mutableMapOf<String, Class<out JsApiExecutor>>()

    fun getJsApiExecutor(fullMethodName: String): Class<out JsApiExecutor>? {
        return executorMap[fullMethodName]
    }

    @ApiMarker
    fun registerJsApiExecutor(fullMethodName: String, clazz: Class<out JsApiExecutor>) {
        executorMap[fullMethodName] = clazz
    }
}
