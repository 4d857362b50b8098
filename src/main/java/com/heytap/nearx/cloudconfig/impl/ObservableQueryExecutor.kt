/*
 * Runs a config query asynchronously: an Observable emits the config code, and each emission is
 * mapped on the io scheduler to a fresh query result. queryEntities registers this executor as an
 * observer of the config's trace, whose state changes arrive through invoke and decide when to
 * emit. A subscription also emits at once when the current state already allows it. firedEvent
 * records that at least one emission happened, and it gates the first-time emissions for local or
 * failed states.
 */
package com.heytap.nearx.cloudconfig.impl

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.bean.EntityQueryParams
import com.heytap.nearx.cloudconfig.bean.isExist
import com.heytap.nearx.cloudconfig.bean.isFailed
import com.heytap.nearx.cloudconfig.bean.isSuccess
import com.heytap.nearx.cloudconfig.observable.Observable
import com.heytap.nearx.cloudconfig.observable.OnErrorSubscriber
import com.heytap.nearx.cloudconfig.observable.OnSubscribe
import com.heytap.nearx.cloudconfig.observable.Scheduler
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal class ObservableQueryExecutor<T>(
    private val cloudConfig: CloudConfigCtrl,
    configCode: String
) : QueryExecutor<T>(cloudConfig, configCode), (Int) -> Unit, OnErrorSubscriber {

    private val firedEvent = AtomicBoolean(false)
    private val trace = cloudConfig.trace(configCode)

    /**
     * On subscribe after init, it emits when the config exists locally or has failed; before init,
     * it emits only on success or failure and otherwise waits for a later state change. Disposing
     * unregisters this executor from the trace.
     */
    private val observable = Observable.create<String>(object : OnSubscribe<String> {
        override fun call(subscriber: (String) -> Unit) {
            val state = trace.state
            if (cloudConfig.isInitialized) {
                if (state.isExist() || state.isFailed()) {
                    invokeAndSet("onConfigSubscribed, fireEvent user localResult ${trace.errorInfo()}")
                }
            } else if (state.isSuccess() ||state.isFailed()) {
                invokeAndSet("onConfigSubscribed, fireEvent with netResult $state")
            } else {
                cloudConfig.logger.debug(TAG, "onConfigSubscribed, wait for Init ...")
            }
        }
    }) {
        trace.unregisterObserver(this)
        cloudConfig.logger.debug(TAG, "onDisposed, unregister current observable ... ")
    }

    private fun invokeAndSet(message: String) {
        // Subscribers are notified before the flag is set, so a state change that arrives during
        // that call still sees firedEvent as false.
        observable.invoke(configCode)
        firedEvent.set(true)
        cloudConfig.logger.debug(TAG, message)
    }

    override fun onError(e: Throwable) {
        observable.onError(e)
    }

    /**
     * A success or exception state always emits. Otherwise only an initialized executor that has
     * not emitted yet does so, either for an existing local config when fireUntilFetched is off,
     * or for a failure. Example: with fireUntilFetched on, an exists state is skipped and the
     * observer waits for success or failure.
     */
    override fun invoke(state: Int) {
        if (state.isSuccess() || trace.isException(state)) {
            invokeAndSet("onConfigChanged, fireEvent with state: ${trace.errorInfo()}...")
        } else if (cloudConfig.isInitialized && !firedEvent.get()) {
            if (state.isExist() && !cloudConfig.fireUntilFetched) {
                //第一次调用上报本地
                invokeAndSet("onConfigLoaded, fireEvent for first time, state: ${trace.errorInfo()}")
            } else if (state.isFailed()) {
                invokeAndSet("onConfigFailed, fireEvent for first time, state: ${trace.errorInfo(true)}")
            } else {
                cloudConfig.logger.debug(TAG, "onConfigStateChanged,  need not fireEvent, state: ${trace.errorInfo()}")
            }
        } else {
            cloudConfig.logger.debug(TAG, "onConfigStateChanged,  needn't fireEvent, state: ${trace.errorInfo()}")
        }
    }

    override fun <R> queryEntities(queryParams: EntityQueryParams, adapter: IDataWrapper): R {
        trace.registerObserver(this)
        // Each emission reruns the query; a null result, or a File with an empty name, is reported
        // through onError and mapped to null, while any other value passes through unchanged.
        return observable.observeOn(Scheduler.io()).map {
            (realQuery<R>(queryParams, adapter) ?: run {
                onError(IllegalStateException("未匹配到符合条件的数据"))
                null
            })?.run {
                if (this is File) {
                    if (this.name.isNotEmpty()) {
                        this
                    } else {
                        onError(IllegalStateException("未匹配到符合条件的文件"))
                        null
                    }
                } else {
                    this
                }
            }
        } as R
    }

}
