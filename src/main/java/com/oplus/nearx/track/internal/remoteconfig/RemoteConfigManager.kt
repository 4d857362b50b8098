package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.logger

/**
 * One app's remote config. The rule maps hold what the cloud sent last ([updateEventRules],
 * [updateBlackList]); hosts come from RemoteGlobalConfigManager; the upload pace is fixed: 50
 * events or 30 s for timed uploads, 100 events or 60 s for hashed ones.
 */
class RemoteConfigManager(private val appId: Long) : IRemoteConfig {
    @Volatile
    override var eventRuleConfig: Map<String, EventRuleEntity> = emptyMap()
        private set

    @Volatile
    override var blackEventRuleConfig: Map<String, EventBlackEntity> = emptyMap()
        private set

    private val uploadIntervalCount = 50
    private val uploadIntervalTime = 30_000L
    private val hashUploadIntervalCount = 100
    private val hashUploadIntervalTime = 60_000L

    /** Called with each product config update; the cloud config fetches and delivers it. */
    var updateListener: ((productId: String, version: Int) -> Unit)? = null

    fun updateEventRules(rules: List<EventRuleEntity>) {
        eventRuleConfig = rules.associateBy { "${it.eventType}_${it.eventId}" }
        logger.d(TAG, "appId=[$appId] event rules: ${eventRuleConfig.size}")
    }

    fun updateBlackList(entries: List<EventBlackEntity>) {
        blackEventRuleConfig = entries.associateBy { "${it.eventType}_${it.eventId}" }
        logger.d(TAG, "appId=[$appId] black list: ${blackEventRuleConfig.size}")
    }

    override fun getBziUploadHost(): String = RemoteGlobalConfigManager.uploadHost

    override fun getTechUploadHost(): String = RemoteGlobalConfigManager.uploadHost

    override fun getUploadIntervalCount(): Int = uploadIntervalCount

    override fun getUploadIntervalTime(): Long = uploadIntervalTime

    override fun getHashUploadIntervalCount(): Int = hashUploadIntervalCount

    override fun getHashUploadIntervalTime(): Long = hashUploadIntervalTime

    override fun notifyUpdate(productId: String, productIdVersion: Int) {
        logger.d(TAG, "appId=[$appId] notifyUpdate($productId, $productIdVersion)")
        updateListener?.invoke(productId, productIdVersion)
    }

    private companion object {
        const val TAG = "RemoteConfigManager"
    }
}
