/*
 * Fetches the SDK cloud configuration and turns it into an upload host and per-level trouble
 * limits. The singleton's init registers the service and keeps a standing subscription, so each
 * delivered SDKConfig is stored in sdkConfig and its uploadHost and troubleConfig strings are
 * reparsed. getTroubleConfig answers from the parsed SparseArray when it exists. Otherwise it
 * makes a one-shot request and falls back to defaultTroubleConfig.
 */
package com.heytap.nearx.track.internal.cloudctrl

import android.util.SparseArray

import androidx.annotation.Keep

import com.heytap.nearx.track.internal.cloudctrl.dao.SDKConfig

import lib.platform.core.cloudconfig.observable.TaskScheduler
import lib.platform.core.track.GlobalConfig
import lib.platform.core.track.impl.cloud.ApiConfig
import lib.platform.core.track.impl.cloud.BaseCloudService
import lib.platform.core.track.impl.cloud.DefaultConfigProvider
import lib.platform.core.track.impl.cloud.api.SdkConfigApi
import lib.platform.core.track.impl.cloud.api.TroubleConfigProvider
import lib.platform.core.track.impl.common.JsonData
import lib.platform.core.track.impl.common.ResultCallback
import lib.platform.core.track.impl.common.level.TroubleLevel
import lib.platform.core.track.impl.global.stackTraceString
import lib.platform.core.track.impl.global.trackLogger
import lib.platform.core.track.impl.util.AppEnv
import lib.platform.core.track.impl.util.JsonUtil
import lib.platform.core.track.impl.util.logDebug
import lib.platform.core.track.impl.util.logError
import lib.platform.support.helper.LazyUtil

import org.json.JSONException

import java.util.concurrent.TimeUnit

class SDKConfigService : BaseCloudService("50351", createApi()), TroubleConfigProvider {

    private val configService: SdkConfigApi = create(SdkConfigApi::class.java)
    var sdkConfig: SDKConfig? = null
    /**
     * Keyed by level value 1..3 and null until a non-empty trouble string is parsed; while it is
     * null, getTroubleConfig triggers a new request.
     */
    var troubleConfigs: SparseArray<TroubleConfig>? = null
    /**
     * Served for any level absent from troubleConfigs, or when no trouble config exists at all.
     */
    val defaultTroubleConfig = TroubleConfig()
    private val defaultSdkConfig = SDKConfig()

    /**
     * Stays null until a host is parsed; a JSONException leaves the previous value untouched.
     */
    var uploadHost: String? = null

    companion object {
        val instance: SDKConfigService by LazyUtil.create {
            SDKConfigService()
        }

        fun createApi(): ApiConfig {
            return ApiConfig(DefaultConfigProvider(), arrayOf(SdkConfigApi::class.java))
        }
    }

    init {
        trackLogger.logDebug("SDKConfigService", "init SDKConfigService")
        BaseCloudService.register(this)
        // Uses subscribe rather than subscribeOnce, so every later delivery overwrites sdkConfig;
        // a null config leaves uploadHost and troubleConfigs as they were.
        requestSDKConfig(false) { config ->
            sdkConfig = config
            config?.let {
                // Null fields become empty strings, which both parsers reject at once.
                parseUploadHost(it.uploadHost ?: "")
                parseTroubleConfig(it.troubleConfig ?: "")
            }
        }

    }

    // Prefers the host for the current key and falls back to the default key.
    private fun parseUploadHost(host: String) {
        if (isEmptyValue(host)) return
        try {
            var uploadHost: String? = null
            val data = JsonData.parse(host)
            uploadHost = data.readString(AppEnv.hostKey())
            // An empty value under the current key also triggers the fallback, not only a missing
            // one.
            if (uploadHost.isNullOrEmpty()) {
                uploadHost = data.readString(GlobalConfig.getInstance().defaultHostKey)
            }
            trackLogger.logDebug("SDKConfigService", "parseUploadHost success = [$uploadHost]")
            this.uploadHost = uploadHost
        } catch (e: JSONException) {
            trackLogger.logError("SDKConfigService", "parseUploadHost error: ${stackTraceString(e)}")
        }

    }

    // Levels 1..3 each map to an optional entry; entries with non-positive values are skipped.
    private fun parseTroubleConfig(troubleConfig: String) {
        if (isEmptyValue(troubleConfig)) return
        // Filled locally and assigned at the end, so a JSONException partway still publishes the
        // levels parsed before it.
        val tempConfigs = SparseArray<TroubleConfig>(3)
        try {
            val data = JsonData.parse(troubleConfig)
            for (i in 1..3) {
                val type = TroubleLevel.fromValue(i).configKey()
                // A level with no entry is skipped and later resolves to defaultTroubleConfig.
                val troubleStr: String = data.readString(type) ?: continue
                JsonUtil.fromJson(troubleStr, TroubleConfig::class.java)?.let { config: TroubleConfig ->
                    if (config.retryTimeInterval > 0 && config.allowRequestCountEach5Minute > 0 && config.allowUploadCountEach5Minute > 0 && config.expireTime > 0) {
                        tempConfigs.put(i, config)
                    }
                }
            }
        } catch (e: JSONException) {
            trackLogger.logError("SDKConfigService", "parseTroubleConfig error=[${stackTraceString(e)}]")
        }
        troubleConfigs = tempConfigs
    }

    private fun firstPositive(value1: Long, value2: Long): Long {
        if (value1 <= 0) {
            return value2
        }
        return value1
    }

    private fun isEmptyValue(value: String): Boolean {
        // Also counts the two-character JSON empty-string literal and the text null as empty.
        return value.isEmpty() || value == "\"\"" || value == "null"
    }

    private fun notifySdkConfig(config: SDKConfig?, isSubscribeOnce: Boolean, callback: Function1<SDKConfig?, Unit>) {
        trackLogger.logDebug("SDKConfigService", "isSubscribeOnce=[" + isSubscribeOnce + "], requestSDKConfig result=[" + config + "]")
        callback.invoke(config)

    }

    override fun getTroubleConfig(level: TroubleLevel, callback: ResultCallback<TroubleConfig>) {
        parseSdkConfig()
        troubleConfigs?.let {
            callback.onResult(it.get(level.value, defaultTroubleConfig))
        } ?: let {
            // This callback ignores the delivered config and rereads troubleConfigs, answering
            // with defaultTroubleConfig if it is still null or lacks the level.
            requestSDKConfig {
                callback.onResult(troubleConfigs?.get(level.value, defaultTroubleConfig) ?: defaultTroubleConfig)
            }
        }
    }

    /**
     * Defaults to a single delivery; results are observed on the background scheduler, so
     * callbacks do not run on the caller's thread.
     */
    private fun requestSDKConfig(isSubscribeOnce: Boolean = true, callback: Function1<SDKConfig?, Unit>) {
        configService.fetchConfig(defaultSdkConfig)
            .observeOn(TaskScheduler.background())
            .also {
                trackLogger.logDebug("SDKConfigService", "requestSDKConfig start, isSubscribeOnce=[" + isSubscribeOnce + "]")
                if (isSubscribeOnce) {
                    it.subscribeOnce { notifySdkConfig(it, isSubscribeOnce, callback) }
                } else {
                    it.subscribe { notifySdkConfig(it, isSubscribeOnce, callback) }
                }
            }
    }

    @Keep
    data class TroubleConfig(
        var retryTimeInterval: Long = TimeUnit.MINUTES.toMillis(5),
        var allowRequestCountEach5Minute: Long = 5,
        var allowUploadCountEach5Minute: Long = 100,
        var expireTime: Long = TimeUnit.MINUTES.toMillis(20)

    )
}
