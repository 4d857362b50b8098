package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity

/** One app's tracking settings from the cloud: event rules, black list, upload hosts and pace. */
interface IRemoteConfig {
    /** Rules by "<eventGroup>_<eventId>"; empty until the cloud has sent them. */
    val eventRuleConfig: Map<String, EventRuleEntity>

    val blackEventRuleConfig: Map<String, EventBlackEntity>

    fun getBziUploadHost(): String

    fun getTechUploadHost(): String

    /** How many stored events start a timed upload at once. */
    fun getUploadIntervalCount(): Int

    /** How long (ms) fewer events wait for a timed upload. */
    fun getUploadIntervalTime(): Long

    fun getHashUploadIntervalCount(): Int

    fun getHashUploadIntervalTime(): Long

    /** The cloud has a newer version of a product's config: fetch it. */
    fun notifyUpdate(productId: String, productIdVersion: Int)
}
