/*
 * Builds a one-event upload from a TrackBean and sends it through TrackUploadTask.upload. That
 * call picks the upload and backup hosts itself; the hosts given here only decide whether a send
 * is tried at all. Nothing is stored, so a send no host takes is only logged.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.utils.logger
import org.json.JSONObject

/** Uploads one event straight away, without storing it (the upload host, then the backup host). */
internal class TrackUploadWithTrackBeanTask(
    private val appId: Long,
    private val uploadHost: String,
    private val backupHost: String,
    private val trackBean: TrackBean,
    private val remoteConfigManager: IRemoteConfig,
) : Runnable {
    override fun run() {
        // With both hosts blank the task returns before building any JSON.
        if (uploadHost.isBlank() && backupHost.isBlank()) {
            logger.w("TrackUpload", "appId=[$appId] no upload server for $trackBean")
            return
        }
        val event = JSONObject().apply {
            put("head", JSONObject().put("\$app_id", appId))
            put("body", JSONObject().apply {
                put("event_group", trackBean.event_group)
                put("event_id", trackBean.event_id)
                put("event_time", trackBean.event_time)
                // event_info is parsed here, so text that is not a JSON object throws out of run.
                put("event_info", JSONObject(trackBean.event_info))
            })
        }
        val sent = TrackUploadTask.upload(appId, trackBean.data_type, listOf(event), remoteConfigManager)
        logger.d("TrackUpload", "appId=[$appId] upload with track bean sent=$sent")
    }
}
