package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.utils.logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Watches the upload server's answers for a config update notice (header cc-update,
 * "<productId>:<version>") and hands it to the started trackers' remote configs.
 */
class CloudCtrlUpdateInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        response.header("cc-update")?.let { notice ->
            val productId = notice.substringBefore(':')
            val version = notice.substringAfter(':', "").toIntOrNull()
            if (productId.isNotEmpty() && version != null) {
                logger.d("CloudCtrlUpdate", "config update $productId -> $version")
                TrackApi.startedInstances().forEach { it.remoteConfigManager.notifyUpdate(productId, version) }
            }
        }
        return response
    }
}
