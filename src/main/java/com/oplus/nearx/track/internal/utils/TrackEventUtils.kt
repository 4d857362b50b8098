/*
 * Converts track events between their stored entity classes and JSON, and maps each entity class
 * to or from a pair of net-type and upload-type codes. toJson writes an event's fields plus the
 * two codes derived from its class. fromJson reads those codes back to choose which of the five
 * entity classes to rebuild, so a round trip restores the same class only while the class-to-code
 * and code-to-class mappings agree. getEventClazz makes the same class choice without building an
 * object. getTrackSafeData returns a copy of an event payload with some head fields removed.
 */
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import org.json.JSONException
import org.json.JSONObject

object TrackEventUtils {
    /**
     * fromJson never reads isRealTime back; the upload type derived from the class alone decides
     * whether a TrackEventRealTime is rebuilt.
     */
    @Throws(JSONException::class)
    fun toJson(event: ITrackEvent): JSONObject {
        return JSONObject().apply {
            put("_id", event._id)
            put("data", event.data)
            put("eventTime", event.eventTime)
            // The net and upload types are those of the event's table (class), which fromJson reads.
            put("netType", getEventNetTypeByClazz(event.javaClass))
            put("isRealTime", event.isRealTime)
            put("uploadType", getUploadTypeByClazz(event.javaClass))
            put("encryptType", event.encryptType)
            put("dataType", event.dataType)
            put("eventCacheStatus", event.eventCacheStatus)
        }
    }

    /**
     * Any failure, such as a malformed string, is caught and returns null, as does an unknown
     * uploadType. Missing keys take defaults: all-net, TIMING, BIZ, and 0 for the other numbers.
     * So "{}" becomes a TrackEventAllNet with _id 0.
     */
    fun fromJson(jsonString: String): ITrackEvent? {
        return runCatching {
            val jsonObject = JSONObject(jsonString)
            val id = jsonObject.optLong("_id")
            val data = jsonObject.optString("data")
            val eventTime = jsonObject.optLong("eventTime")
            val netType = jsonObject.optInt("netType", EventNetType.NET_TYPE_ALL_NET.value())
            val uploadType = jsonObject.optInt("uploadType", UploadType.TIMING.value())
            val encryptType = jsonObject.optInt("encryptType")
            val dataType = jsonObject.optInt("dataType", DataType.BIZ.value())
            val eventCacheStatus = jsonObject.optInt("eventCacheStatus", 0)

            // Any netType other than the all-net code, including an unknown one, selects a Wifi
            // class.
            val isAllNet = netType == EventNetType.NET_TYPE_ALL_NET.value()

            when (uploadType) {
                // The three constructor arguments after eventTime are not taken from JSON and are
                // always 0, false, 0. A realtime event ignores netType.
                UploadType.REALTIME.value() -> TrackEventRealTime(id, data, eventTime, 0, false, 0, encryptType, dataType, eventCacheStatus)
                UploadType.TIMING.value() -> {
                    if (isAllNet) {
                        TrackEventAllNet(id, data, eventTime, 0, false, 0, encryptType, dataType, eventCacheStatus)
                    } else {
                        TrackEventWifi(id, data, eventTime, 0, false, 0, encryptType, dataType, eventCacheStatus)
                    }
                }
                UploadType.HASH.value() -> {
                    if (isAllNet) {
                        TrackEventHashAllNet(id, data, eventTime, 0, false, 0, encryptType, dataType, eventCacheStatus)
                    } else {
                        TrackEventHashWifi(id, data, eventTime, 0, false, 0, encryptType, dataType, eventCacheStatus)
                    }
                }
                else -> {
                    logger.w("TrackExt", "return null uploadType=[$uploadType] is wrong")
                    null
                }
            }
        }.getOrNull()
    }

    /**
     * Unlike fromJson, an unknown uploadType does not fail here. It falls back to the timing
     * classes chosen by net type, so (wifi code, unknown) gives TrackEventWifi.
     */
    fun getEventClazz(eventNetType: Int, uploadType: Int): Class<out ITrackEvent> {
        val isAllNet = (eventNetType == EventNetType.NET_TYPE_ALL_NET.value())
        return when (uploadType) {
            UploadType.REALTIME.value() -> TrackEventRealTime::class.java
            UploadType.TIMING.value() -> {
                if (isAllNet) TrackEventAllNet::class.java else TrackEventWifi::class.java
            }
            UploadType.HASH.value() -> {
                if (isAllNet) TrackEventHashAllNet::class.java else TrackEventHashWifi::class.java
            }
            else -> {
                logger.w("TrackExt", "return TrackEventAllNet or TrackEventWifi when uploadType=[$uploadType] is wrong")
                if (isAllNet) TrackEventAllNet::class.java else TrackEventWifi::class.java
            }
        }
    }

    /**
     * Matching is by exact class, so a subclass lands in the else branch, is logged and reported
     * as all-net.
     */
    fun getEventNetTypeByClazz(clazz: Class<out ITrackEvent>): Int {
        return when (clazz) {
            TrackEventRealTime::class.java -> EventNetType.NET_TYPE_ALL_NET.value()
            TrackEventHashWifi::class.java -> EventNetType.NET_TYPE_WIFI.value()
            TrackEventHashAllNet::class.java -> EventNetType.NET_TYPE_ALL_NET.value()
            TrackEventWifi::class.java -> EventNetType.NET_TYPE_WIFI.value()
            TrackEventAllNet::class.java -> EventNetType.NET_TYPE_ALL_NET.value()
            else -> {
                logger.w("TrackExt", "return all_net when clazz=[$clazz] is wrong")
                EventNetType.NET_TYPE_ALL_NET.value()
            }
        }
    }

    /**
     * An unmatched class becomes TIMING. Together with the all-net default above, it serializes so
     * that fromJson rebuilds it as a TrackEventAllNet.
     */
    fun getUploadTypeByClazz(clazz: Class<out ITrackEvent>): Int {
        return when (clazz) {
            TrackEventRealTime::class.java -> UploadType.REALTIME.value()
            TrackEventHashWifi::class.java,
            TrackEventHashAllNet::class.java -> UploadType.HASH.value()
            TrackEventWifi::class.java,
            TrackEventAllNet::class.java -> UploadType.TIMING.value()
            else -> {
                logger.w("TrackExt", "return TIMING when clazz=[$clazz] is wrong")
                UploadType.TIMING.value()
            }
        }
    }

    /**
     * 获取上传的 event 时遮蔽部分字段
     * */
    fun getTrackSafeData(dataJson: JSONObject): JSONObject {
        // Reparsing the string gives a deep copy, so the caller's dataJson and its nested head
        // object stay unmodified. If there is no head object, the copy is returned unchanged, and
        // removing an absent key does nothing.
        JSONObject(dataJson.toString()).apply {
            val headJson = optJSONObject("head")
            headJson?.apply {
                remove("\$client_id")
                remove("\$app_uuid")
                remove("\$carrier")
            }
            return this
        }
    }

}
