package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.logger
import org.json.JSONArray
import org.json.JSONObject
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Uploads the stored events of one table (upload type and network kind) and data type, a batch of
 * [BATCH] at a time, oldest first: POST <host>/v1/track/upload (the backup host when the upload
 * host fails). A sent batch is removed from the store; a batch no host took stays for the next
 * flush. Events recorded while no event rules were known (cache status 0) go up as they are while
 * there are still none.
 */
internal class TrackUploadTask(
    private val appId: Long,
    private val uploadType: Int,
    private val dataType: Int,
    private val eventNetType: EventNetType,
    private val trackEventDao: TrackEventDao,
    private val remoteConfigManager: IRemoteConfig,
) : Runnable {

    override fun run() {
        val clazz = TrackEventUtils.getEventClazz(eventNetType.value(), uploadType)
        val statuses = if (remoteConfigManager.eventRuleConfig.isEmpty()) listOf(1, 0) else listOf(1)
        for (status in statuses) {
            var start = 0L
            while (true) {
                val events = trackEventDao.queryEvent(start, BATCH, dataType, status, clazz)
                if (events.isNullOrEmpty()) break
                if (!upload(appId, dataType, events.map { JSONObject(it.data) }, remoteConfigManager)) {
                    return
                }
                trackEventDao.removeEvent(events)
                start = events.maxOf(ITrackEvent::_id) + 1
            }
        }
    }

    companion object {
        const val BATCH = 100

        /** Sends the events to the upload host, then to the backup host; true when one took them. */
        fun upload(appId: Long, dataType: Int, events: List<JSONObject>, remoteConfigManager: IRemoteConfig): Boolean {
            val body = JSONArray(events).toString().toByteArray(Charsets.UTF_8)
            val hosts = listOf(
                TrackUploadHelper.getUploadHost(dataType, remoteConfigManager),
                TrackUploadHelper.getBackupHost(dataType),
            ).filter { it.isNotBlank() }.distinct()
            if (hosts.isEmpty()) {
                logger.w("TrackUpload", "appId=[$appId] no upload server is set")
                return false
            }
            val config = TrackApi.getInstance(appId).config
            for (host in hosts) {
                val request = TrackRequest.Builder()
                    .setRequestMethod("POST")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("appId", appId.toString())
                    .addHeader("appKey", config?.appKey.orEmpty())
                    .addHeader("dataType", dataType.toString())
                    .setBody(body)
                    .setSign(sign(body, config?.appSecret.orEmpty()))
                    .build(host.trimEnd('/') + "/v1/track/upload")
                val response = NetworkManager.buildUploadNetwork(appId, request).sendRequest()
                logger.d("TrackUpload", "appId=[$appId] upload ${events.size} events: ${response.code}")
                if (response.isSuccess) return true
            }
            return false
        }

        /** HMAC-SHA256 of the body under the app's secret, in hex; empty without a secret. */
        private fun sign(body: ByteArray, secret: String): String {
            if (secret.isEmpty()) return ""
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
            return mac.doFinal(body).joinToString("") { "%02x".format(it) }
        }
    }
}
