/*
 * Decides whether a blacklist rule drops an event outright or only strips fields from it.
 * filterEventInternal finds the rule for the event's group and id. dealBlackEvent checks the
 * rule's key list and operation list against PhoneMsgUtil's current operation, and deleteKey
 * removes the named keys from event_info in place. A null result means no upload; otherwise the
 * same TrackBean returns.
 */
package com.oplus.nearx.track.internal.record

import android.text.TextUtils
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.getStackMsg
import com.oplus.nearx.track.internal.utils.logger
import org.json.JSONException
import org.json.JSONObject

/**
 *@Describe:事件黑名单过滤器
 */
object BlackEventRuleService {

    /**
     * 过滤黑名单标志
     */
    private fun dealBlackEvent(
            appId: Long,
            filterEntity: EventBlackEntity,
            operation: String?,
            trackBean: TrackBean
    ): Boolean {
        try {
            var isWhiteNull: Boolean
            // isWhiteNull is true when the rule names keys to strip; an empty or "[]" key list
            // means the whole event is dropped instead.
            if (filterEntity.blackKey.trim().isEmpty() || TextUtils.equals(filterEntity.blackKey.trim(), "[]")) {
                isWhiteNull = false
            } else {
                /*黑名单key不为空*/
                isWhiteNull = true
            }
            // Without an operation list the rule covers every operation: no named keys drops the
            // event, otherwise keys are stripped below.
            if (filterEntity.operationBlackList.isNullOrEmpty() || TextUtils.equals(filterEntity.operationBlackList?.trim(), "[]")) {
                if (!isWhiteNull) {
                    return true
                }
            } else {
                // This is a substring test on the raw list string, so operation "a" matches
                // "[a,b]" and also "[ab]"; a null or empty operation never matches.
                logger.d(
                        "DataFilterBlackList", "appId=[$appId] EventFilter: is contains operation = [" + filterEntity.operationBlackList!!.contains(operation.toString()) + "]"
                )
                /*如果在操作黑名单里*/if (operation?.isEmpty() == false && filterEntity.operationBlackList!!.contains(operation)) {
                    if (!isWhiteNull) {
                        return true
                    }
                } else {
                    // A non-matching operation leaves the event untouched even when keys are
                    // named.
                    return false
                }
            }
            if (isWhiteNull) {
                deleteKey(filterEntity.blackKey.trim(), trackBean)
                return false
            }
        } catch (e: JSONException) {
            logger.e(
                    "DataFilterBlackList", "appId=[$appId] EventFilter: generate cacheEventRuleMap error=[${getStackMsg(e)}]"
            )
        }

        // All other paths have returned, so this is reached only after a JSONException.
        return false
    }

    private fun deleteKey(blackKey: String, trackBean: TrackBean) {
        var blackKey = blackKey
        if (TextUtils.equals("[", blackKey[0].toString() + "") && TextUtils.equals("]", blackKey[blackKey.length - 1].toString() + "")) {
            blackKey = blackKey.trim()
            blackKey = blackKey.substring(1, blackKey.length - 1)
        }
        if (blackKey.isEmpty()) return
        // Keys are not trimmed: in "[a, b]" the second key is " b", with its leading space.
        val keyList = blackKey.split(",")
        keyList.forEach {
            try {
                // event_info is reparsed per key, so removals accumulate; a parse error skips that
                // key.
                val tempJson = JSONObject(trackBean.event_info)
                if (tempJson.has(it)) {
                    tempJson.remove(it)
                    val des = tempJson.toString()
                    trackBean.event_info = des
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 根据黑名单规则过滤事件
     * @return 事件被黑名单拦截时返回null
     */
    fun blackListEventFilter(trackBean: TrackBean, appId: Long): TrackBean? {
        val filterMap = TrackApi.getInstance(appId).remoteConfigManager.blackEventRuleConfig
        return filterEventBlackInternal(appId, trackBean, filterMap)
    }

    fun filterEventBlackInternal(
            appId: Long,
            trackBean: TrackBean,
            filterMap: Map<String, EventBlackEntity>
    ): TrackBean? {
        // Rules are keyed as group_id, e.g. group "app" and id "click" give "app_click"; an event
        // without a rule passes unchanged.
        val filterEntity = filterMap["${trackBean.event_group}_${trackBean.event_id}"]
        if (filterEntity != null) {
            if (dealBlackEvent(appId, filterEntity, PhoneMsgUtil.getOperation(), trackBean)) {
                logger.d(
                        "DataFilterBlackList"
                        , "appId=[$appId] EventFilter: blackList is open , [eventType=${trackBean.event_group}]_" +
                        "[eventId=${trackBean.event_id}] is in the whiteList range,can't upload"
                )
                return null
            }
        }
        return trackBean
    }
}
