/*
 * Collects what OkHttpFinal needs for one POST: the request body, the cache key and a header map.
 * Setters return the instance so calls chain, and build() returns it unchanged.
 * requestBody(OafAgs) serializes the whole args object with Gson as application/json and returns a
 * new RequestParams, dropping anything set earlier on the receiver, so it must come first in a
 * chain, as OkHttpFinal.request does.
 */
package com.oplus.mydevices.sdk.devResource.core

import com.google.gson.Gson
import com.oplus.mydevices.sdk.devResource.bean.request.OafAgs
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RequestParams {

    /**
     * Starts as an empty insertion-ordered map; requestHead replaces it wholesale rather than
     * merging.
     */
    var requestHead: LinkedHashMap<String, String>? = linkedMapOf()
        private set
    var requestBody: RequestBody? = null
        private set

    var cacheKey: String? = null
        private set

    companion object {
        private const val MEDIA_TYPE = "application/json; charset=utf-8"
        private const val MODEL = "model"
        private const val OS_VERSION = "osVersion"
        private const val ANDROID_VERSION = "androidVersion"
        private const val OTA_VERSION = "otaVersion"
        private const val OPERATOR = "operator"

        private val TAG = RequestParams::class.java.simpleName
    }

    /**
     * 构建
     */
    fun build(): RequestParams {
        return this
    }

    /**
     * 设置 headers
     */
    fun requestHead(head: LinkedHashMap<String, String>): RequestParams {
        this.requestHead = head
        return this
    }

    /**
     * 设置缓存的key
     */
    fun requestCacheKey(key: String): RequestParams {
        this.cacheKey = key
        return this
    }

    /**
     * 设置 body体
     */
    fun requestBody(body: RequestBody): RequestParams {
        this.requestBody = body
        return this
    }

    /**
     * 设置 body体
     */
    fun requestBody(args: OafAgs): RequestParams {
        // toMediaType throws IllegalArgumentException on a malformed type string; the body is then
        // built with a null media type.
        val type: MediaType? = try {
            MEDIA_TYPE.toMediaType()
        } catch (e: IllegalArgumentException) {
            null
        }
        val data = Gson().toJson(args)
        val body = data.toRequestBody(type)
        return RequestParams().requestBody(body)
    }
}
