package com.heytap.webpro.jsbridge.interceptor.impl;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Captures Map<String, String> as a runtime generic type so Gson can deserialize into a typed map.
 */
class StatisticInterceptorMapTypeToken extends TypeToken<Map<String, String>> {
}
