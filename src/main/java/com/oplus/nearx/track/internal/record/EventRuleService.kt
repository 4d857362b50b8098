/*
 * Decides whether a tracked event is whitelisted, enabled for its track type and sampled in, and
 * copies the matching rule's settings onto the TrackBean. eventRuleFilter runs
 * filterEventInternal, which looks up the rule by group and id, checks types 2 and 4 against
 * TrackTypeHelper and applies the rule via updateTrackBeanByEventRule. It then tests a murmur3
 * hash of the DUID against the rule's sampling intervals with isSamplePassed.
 * checkEventCacheStatus and checkIsRealtimeEvent read the same rule map. A null from either filter
 * drops the event.
 */
package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.CdoMurmur3Hash
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.TrackTypeHelper
import com.oplus.nearx.track.internal.utils.logger

/**
 *@Describe:事件白名单过滤器
 */
object EventRuleService {

    private fun isSamplePassed(simpleNum: Int, sampleIntervals: String): Boolean {
        try {
            val sampleList = sampleIntervals.split(",")
            // More than ten intervals fail sampling outright.
            if (sampleList.size > 10) {
                logger.e("TrackExt", "sample interval more than 10")
                return false
            }
            sampleList.forEach {
                // Each entry must look like "[a-b]": its first and last characters are cut and the
                // rest split on "-". A malformed entry throws, and the catch returns false unless
                // an earlier entry already matched.
                val range = it.substring(1, it.length - 1).split("-")
                //这里处理左右大小相反的问题
                var smallOne = range[0].toInt()
                var bigOne = range[1].toInt()
                // Reversed bounds are swapped, so "[500-200]" is tested as 200 to 500.
                if (smallOne > bigOne) {
                    val temp = smallOne
                    smallOne = bigOne
                    bigOne = temp
                }
                // Bounds are inclusive: with "[0-500],[800-900]" hashes 500 and 850 pass, 600
                // fails.
                if (smallOne <= simpleNum && bigOne >= simpleNum) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            logger.e("TrackExt", "sampleIntervals exception:$e")
            return false
        }
    }

    private fun updateTrackBeanByEventRule(trackBean: TrackBean, eventRule: EventRuleEntity) {
        trackBean.head_switch = eventRule.headSwitch
        trackBean.track_type = eventRule.trackType
        trackBean.upload_type = eventRule.uploadType
        trackBean.data_type = eventRule.dataType

        // Status 1 is the same value checkEventCacheStatus returns for an event that passed the
        // rules.
        trackBean.event_cache_status = 1
        trackBean.event_sample_intervals = eventRule.samplingIntervals
        // Realtime events keep their existing event_net_type; otherwise "WIFI" selects Wi-Fi only
        // and any other value selects all networks.
        if (eventRule.uploadType != UploadType.REALTIME.value()) {
            trackBean.event_net_type = when (eventRule.acceptNetType) {
                "WIFI" -> EventNetType.NET_TYPE_WIFI
                else -> EventNetType.NET_TYPE_ALL_NET
            }
        }
    }

    /**
     * 检查event是否需要缓存
     *
     * @return 0： 表示参数为空或者配置表为空，事件暂时认为可以缓存。
     * -1： 表示事件不符合规范，返回为 -1.
     * 1： 表示事件通过规则过滤，需要缓存到db中
     */
    fun checkEventCacheStatus(appId: Long, trackBean: TrackBean?): Int {
        // 0 covers a null bean and an empty rule map, where the event is cached for now.
        if (trackBean == null) {
            return 0
        }
        if (trackBean.event_group.isEmpty() || trackBean.event_id.isEmpty()) return -1
        val filterMap = TrackApi.getInstance(appId).remoteConfigManager.eventRuleConfig
        if (filterMap.isEmpty()) {
            return 0
        }
        // Runs the full filter, so a passing bean has also been updated with its rule's settings.
        return if (eventRuleFilter(trackBean, appId) != null) {
            1
        } else {
            -1
        }
    }

    fun checkIsRealtimeEvent(appId: Long, eventGroup: String, eventId: String): Boolean {
        if (appId <= 0 || eventGroup.isBlank() || eventId.isBlank()) {
            return false
        }
        val filterMap = TrackApi.getInstance(appId).remoteConfigManager.eventRuleConfig
        return if (filterMap.isNullOrEmpty()) {
            false
        } else {
            val filterRule = filterMap["${eventGroup}_$eventId"]
            if (filterRule != null) {
                // True only when a rule exists and its uploadType is the realtime value; any
                // missing input, map or rule gives false.
                filterRule.uploadType == UploadType.REALTIME.value()
            } else {
                false
            }
        }
    }

    /**
     * 检查transmit是否在白名单中
     * @return 未通过白名单或采样规则时返回null
     */
    fun eventRuleFilter(trackBean: TrackBean, appId: Long): TrackBean? {
        val filterMap = TrackApi.getInstance(appId).remoteConfigManager.eventRuleConfig
        val filterResult = filterEventInternal(appId, trackBean, filterMap)
        if (filterResult != null) {
            val sampleIntervals = filterResult.event_sample_intervals
            // Intervals come from filterResult; with an empty map the bean was returned unchanged,
            // so any intervals it already carried are used. A blank value or exactly "[0-100000]"
            // skips the hash. The hash depends only on DUID, so a device falls in the same
            // intervals for every event.
            if (sampleIntervals.isNotBlank()
                && sampleIntervals != "[0-100000]"
                && !isSamplePassed(CdoMurmur3Hash.murmur3Hash(PhoneMsgUtil.getDUID().toString()), sampleIntervals)
            ) {
                logger.logCore("TrackRecord", "appId=[${appId}], result=[success:false, msg:\"${"event is not on the sample intervals"}\"], data=[${trackBean}]")
                return null
            }
        }
        return filterResult
    }

    fun filterEventInternal(appId: Long, trackBean: TrackBean, filterMap: Map<String, EventRuleEntity>): TrackBean? {
        // An empty rule map lets every event through with no rule applied.
        if (filterMap.isEmpty()) {
            return trackBean
        }

        val filterEntity = filterMap["${trackBean.event_group}_${trackBean.event_id}"]
        // A non-empty map acts as a whitelist: an event with no rule of its own is rejected.
        if (filterEntity == null) {
            logger.logCore("TrackRecord", "appId=[${appId}], result=[success:false, msg:\"${"event is not on the whitelist"}\"], data=[${trackBean}]")
            return null
        } else {
            //如果事件trackType是主动和被动事件，需要验证被动事件启用开关.
            if (filterEntity.trackType == 4
                || filterEntity.trackType == 2
            ) {

                // checkTrackType runs before lastedTrackTypeBinary is parsed into the enabled
                // track types.
                TrackTypeHelper.checkTrackType()
                val trackTypeList = TrackTypeHelper.parasTrackTypeList(TrackTypeHelper.lastedTrackTypeBinary)
                // With no enabled types, every event of type 2 or 4 is dropped.
                if (trackTypeList.isEmpty()) {
                    //为空则不允许上报
                    logger.d("DataFilterList"
                        , "appId=[$appId] " + "EventFilter: filterEventInternal() trackTypeList is empty,can not upload"
                    )
                    return null
                } else if (trackTypeList.contains(filterEntity.trackType)) { //启用

                    updateTrackBeanByEventRule(trackBean, filterEntity)
                    return trackBean
                } else { //不启用
                    logger.logCore("TrackRecord", "appId=[${appId}], result=[success:false, msg:\"${"event is disabled by setTrackTypeEnable"}\"], data=[${trackBean}]")
                    return null
                }
            } else {
                // Other track types need no enable switch and take the rule directly.
                updateTrackBeanByEventRule(trackBean, filterEntity)

                return trackBean
            }
        }
    }
}
