/*
 * Subscribes a caller to one cloud config, chosen through CloudProductInfoHelper by product id and
 * test flag, delivered as EventRuleEntity. subscribeControl keeps the resulting handle so that
 * release() can end the subscription later.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import com.oplus.nearx.track.internal.remoteconfig.CloudProductInfoHelper
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.logger

import ii.l_2

import t8.a_2
import t8.n_2

import w.d_2

import wh.p_2

class EventRuleControl(productId: Long, isTest: Boolean) : BaseControl(CloudProductInfoHelper.getEventRuleProductInfo(productId, isTest)) {

    companion object {
        private const val TAG = "EventRuleControl"
    }

    override fun getConfigParserClazz(): Class<*> = EventRuleEntity::class.java

    /**
     * Set by subscribeControl and cleared by release(); it stays null before any subscription.
     */
    private var disposable: a_2? = null

    override fun release() {
        super.release()
        // Errors while ending the subscription go to d_2.e instead of being thrown, so release()
        // still returns after super.release() has run.
        try {
            disposable?.a()
            disposable = null
        } catch (throwable: Throwable) {
            d_2.e(throwable)
        }
    }

    override fun subscribeControl(subscriber: l_2) {
        // Looks up the observable by this product's config code; errors reach the lambda below and
        // are only logged.
        val configObservable = control.i(productInfo.configCode)
        configObservable.b(p_2.i)
        disposable = configObservable
                .c(EventRuleEntity::class.java)
                .e(n_2.d)
                .d(subscriber) {
                    logger.d(TAG, "subscribe error: $it")
                }
    }

}
