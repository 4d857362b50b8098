/*
 * Holds one recorded event with its sending rules copied onto it, and turns it into a JSON object
 * and back so it can be handed to the process that stores and uploads events. toJsonWhenRemote
 * writes every field under its own name and fromJsonWhenRemote reads the same keys, so the two
 * must change together.
 */
package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import org.json.JSONObject

/**
 * One recorded event: its group and id, its properties (event_info, a JSON object's text) and how
 * the event rules say it is sent.
 */
data class TrackBean(
    var event_group: String = "",
    var event_id: String = "",
    var event_info: String = "{}",
    var event_time: Long = System.currentTimeMillis(),
    var head_switch: Int = 0,
    var track_type: Int = 0,
    var upload_type: Int = UploadType.TIMING.value(),
    var data_type: Int = DataType.BIZ.value(),
    var event_cache_status: Int = 0,
    var event_sample_intervals: String = "",
    var event_net_type: EventNetType = EventNetType.NET_TYPE_ALL_NET,
) {
    companion object {
        /** The bean as handed to the tracking process (see fromJsonWhenRemote). */
        fun toJsonWhenRemote(bean: TrackBean): JSONObject = JSONObject().apply {
            put("event_group", bean.event_group)
            put("event_id", bean.event_id)
            put("event_info", bean.event_info)
            put("event_time", bean.event_time)
            put("head_switch", bean.head_switch)
            put("track_type", bean.track_type)
            put("upload_type", bean.upload_type)
            put("data_type", bean.data_type)
            put("event_cache_status", bean.event_cache_status)
            put("event_sample_intervals", bean.event_sample_intervals)
            // The enum goes as its number; fromJsonWhenRemote maps NET_TYPE_WIFI's number back to
            // Wi-Fi and anything else, a missing key included, to NET_TYPE_ALL_NET.
            put("event_net_type", bean.event_net_type.value())
        }

        /**
         * Text that is not a JSON object makes JSONObject throw, and runCatching turns that into
         * null. Missing keys fall back to empty strings, "{}" for event_info, 0 for numbers
         * (event_time too, not the current time), TIMING for upload_type and BIZ for data_type.
         */
        fun fromJsonWhenRemote(json: String): TrackBean? = runCatching {
            val o = JSONObject(json)
            // The arguments are positional in constructor order, so reordering the constructor's
            // parameters of the same type would swap values without a compile error.
            TrackBean(
                o.optString("event_group"), o.optString("event_id"), o.optString("event_info", "{}"),
                o.optLong("event_time"), o.optInt("head_switch"), o.optInt("track_type"),
                o.optInt("upload_type", UploadType.TIMING.value()), o.optInt("data_type", DataType.BIZ.value()),
                o.optInt("event_cache_status"), o.optString("event_sample_intervals"),
                if (o.optInt("event_net_type") == EventNetType.NET_TYPE_WIFI.value()) EventNetType.NET_TYPE_WIFI
                else EventNetType.NET_TYPE_ALL_NET,
            )
        }.getOrNull()
    }
}
