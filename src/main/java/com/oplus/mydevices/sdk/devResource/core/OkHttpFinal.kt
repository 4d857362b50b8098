/*
 * Fetches device resource descriptions from a server named by a system property, with a
 * short-lived disk cache in front. request(args) builds a cache key from the JSON of args.aids and
 * returns a fresh cached response through the callback without touching the network; otherwise it
 * posts the serialized args through the shared OkHttp client. Successful responses with a
 * non-empty list are written back as raw body text plus a timestamp, so later reads reparse them
 * with parseResponse. One instance is shared through sInstance, and init builds the client, cache
 * manager and logging interceptor once.
 */
package com.oplus.mydevices.sdk.devResource.core

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.DeviceSdkContext
import com.oplus.mydevices.sdk.devResource.bean.ResourceType
import com.oplus.mydevices.sdk.devResource.bean.request.CacheData
import com.oplus.mydevices.sdk.devResource.bean.request.OafAgs
import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource
import com.oplus.mydevices.sdk.devResource.bean.response.Resource
import com.oplus.mydevices.sdk.devResource.callback.RequestCallback
import log.MyDevicesLogger as Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import java.util.concurrent.TimeUnit

class OkHttpFinal {
    private val mContext: Context? by lazy { DeviceSdkContext.context }
    private var mOkHttpClient: OkHttpClient
    private var mCacheConfig: CacheManager? = null
    private var mLoggingInterceptor: HttpLoggingInterceptor

    init {
        val httpBuilder = OkHttpClient.Builder()
        mLoggingInterceptor = HttpLoggingInterceptor(HttpLogger())
        mLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        // The cache lives in the app cache directory; if the SDK context is unset at construction,
        // mCacheConfig stays null and every cache read, write and delete is skipped.
        mCacheConfig = mContext?.cacheDir?.absolutePath?.let { CacheManager(it, CACHESIZE.toLong()) }
        httpBuilder.connectTimeout(TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
        httpBuilder.readTimeout(TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
        httpBuilder.writeTimeout(TIMEOUT_IN_SECONDS.toLong(), TimeUnit.SECONDS)
        httpBuilder.interceptors().add(mLoggingInterceptor)
        mOkHttpClient = httpBuilder.build()
    }

    companion object {
        private const val TAG = "OkHttpFinal"
        const val KEY_SERVER_URL = "mydevices.resource.url"
        /**
         * Cache lifetime in milliseconds: 12 * 60 * 1000 = 720000, twelve minutes, compared
         * against CacheData.time in requestCache.
         */
        private const val CACHETIME = 12 * 60 * 1000
        private const val TIMEOUT_IN_SECONDS = 30
        /**
         * 5 * 1024 * 1024 = 5242880 bytes, the disk cache limit.
         */
        private const val CACHESIZE = 5 * 1024 * 1024

        /**
         * Created on first access under a lock, so concurrent first callers share one client and
         * cache.
         */
        val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OkHttpFinal()
        }

        @JvmStatic
        fun getInstance(): OkHttpFinal {
            return sInstance
        }
    }

    class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Logger.i(TAG, message)
        }
    }

    private fun requestCache(key: String): String? {
        val cacheData = mCacheConfig?.getCache(key)
        cacheData?.let {
            // Entries at or past CACHETIME are removed on read: stored at 1000000 and read at
            // 1500000 gives 500000 < 720000, a hit; read at 1800000 gives 800000, so the entry is
            // deleted and null returned.
            if (System.currentTimeMillis() - it.time < CACHETIME) {
                return it.data
            } else {
                mCacheConfig?.deleteCache(key)
            }
        }
        return null
    }

    /**
     * 取消全部请求
     */
    fun cancelRequest() {
        // Cancels queued and running calls on the current client; their enqueued callbacks then
        // get onFailure and report through onError.
        val dispatcher: Dispatcher = mOkHttpClient.dispatcher
        dispatcher.cancelAll()
    }

    /**
     * 清空全部缓存
     */
    @Throws(IOException::class)
    fun deleteCache() {
        mCacheConfig?.deleteAllCache()
    }

    /**
     * 获取资源
     */
    fun getResource(info: DeviceResource, type: ResourceType): Resource? {
        // Only the first list entry is used; on an empty list get(0) throws, which is caught and
        // turned into null like a missing list.
        return try {
            if (ResourceType.Resource_2D == type) {
                info.data?.list?.get(0)?.resource2D
            } else {
                info.data?.list?.get(0)?.resource3D
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getResource faild $e")
            null
        }
    }

    fun parseResponse(response: String): DeviceResource? {
        try {
            // Malformed JSON is logged and yields null rather than throwing.
            return Gson().fromJson<DeviceResource>(response, object : TypeToken<DeviceResource>() {}.type)
        } catch (e: Exception) {
            Logger.i(TAG, "parseResponse error $e")
        }
        return null
    }

    /**
     * 根据key 移除缓存
     */
    fun removeCache(key: String) {
        mCacheConfig?.deleteCache(key)
    }

    /**
     * 开始请求
     */
    fun request(args: OafAgs, callback: RequestCallback? = null, isDebug: Boolean = false) {
        val gson =
            GsonBuilder().disableHtmlEscaping().create()
        // The key covers only aids, serialized without HTML escaping, so requests with equal aids
        // share one entry even if other fields differ.
        val key = gson.toJson(args.aids)
        // 获取缓存
        val cacheData = requestCache(key)
        // A cached body that no longer parses falls through to a network request instead of
        // failing.
        cacheData?.let {
            parseResponse(it)?.let { response ->
                callback?.onSuccess(response)
                return
            }
        }
        // 组装请求参数
        val params = RequestParams()
            .requestBody(args)
            .requestCacheKey(key)
            .build()
        // The resource server is a setting (system property mydevices.resource.url).
        val url = System.getProperty(KEY_SERVER_URL, "")
        // System.getProperty returns the empty default when unset, so unset and blank values both
        // end here with an error callback.
        if (url.isNullOrBlank()) {
            callback?.onError("no device resource server is set ($KEY_SERVER_URL)")
            return
        }
        request(url, params, callback)
    }

    /**
     * 更新 httpBuilder
     */
    fun updateHttpBuilder(build: OkHttpClient.Builder) {
        // Replaces the client entirely: the logging interceptor and timeouts from init carry over
        // only if the given builder has them, and cancelRequest then reaches only calls on the new
        // client.
        mOkHttpClient = build.build()
    }

    /**
     * post 请求
     */
    fun request(
        url: String,
        params: RequestParams,
        callback: RequestCallback? = null,
    ) {
        val builder = Request.Builder()
        builder.url(url)
        val body = params.requestBody
        val key = params.cacheKey
        var request: Request? = null
        // Without a body no Request is built, so nothing is sent and the callback is never
        // invoked.
        body?.let {
            builder.method("POST", it)
            request = builder.build()
        }
        request?.let {
            try {
                // enqueue is asynchronous; both callbacks below run on an OkHttp worker thread,
                // not the caller's.
                mOkHttpClient.newCall(it).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        callback?.onError(e.toString())
                        Logger.e(TAG, "request exception $e")
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val string = response.body?.string()
                        string?.let {
                            val deviceResource = parseResponse(it)
                            // Only a parsed, successful response with data counts as success;
                            // anything else, including unparseable text, goes to onError as the
                            // raw body.
                            if (deviceResource != null && deviceResource.success && deviceResource.data != null) {
                                val list = deviceResource.data?.list
                                list?.let { data ->
                                    if (data.isNotEmpty() && key != null) {
                                        // The raw body is cached, not the parsed object, and only
                                        // when the list is non-empty and a cache key was set, so
                                        // empty results are not cached.
                                        mCacheConfig?.addCache(
                                            key,
                                            CacheData(it, System.currentTimeMillis())
                                        )
                                    }
                                }
                                callback?.onSuccess(deviceResource)
                            } else {
                                callback?.onError(it)
                            }
                        }
                        Logger.i(TAG, "request onResponse $string")
                    }
                })
            } catch (e: Exception) {
                callback?.onError(e.toString())
            }
        }
    }
}
