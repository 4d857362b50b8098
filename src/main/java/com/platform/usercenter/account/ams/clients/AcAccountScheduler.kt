/*
 * Merges repeated asynchronous requests that share a methodId, so one run call serves every caller
 * waiting on it. executeAsync moves to the scheduler thread. There executeAsyncImpl asks
 * isExecuting whether that methodId is in flight and queues the caller's callback. If the methodId
 * is idle, it starts run on a worker thread with an inner callback kept in innerCallbackMap. The
 * reply comes back through that callback to requestFinishImpl, which notifies every queued
 * callback and clears the methodId from all three maps.
 */
package com.platform.usercenter.account.ams.clients

import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcThreadPoolUtils

import java.util.ArrayList
import java.util.HashMap

internal class AcAccountScheduler(val tag: String, private val baseAppId: String) {

    /**
     * Milliseconds an in-flight request may run before the next call for its methodId fails its
     * waiters with ERROR_REQUEST_TIMEOUT.
     */
    var timeout: Long = AcAccountConfig.DEFAULT_REQ_TIMEOUT

    /**
     * Start time of the in-flight request per methodId; an entry being present is what marks that
     * methodId as busy.
     */
    private val executeTime = HashMap<String, Long>() // methodId, 上次调用时间

    /**
     * All callers waiting on the same methodId; the whole list is removed and notified together
     * when the request ends.
     */
    private val callbackMap = HashMap<String, ArrayList<AcInnerCallbackWrapper>>() // 请求调用方的工作线程回调

    private val innerCallbackMap = HashMap<String, AcCallback<Any>>() // 给到网络层工作线程的回调

    /**
     * 添加callback
     * 当methodId键值对一致时，其callback添加到list
     *
     */
    private fun <T> addCallback(methodId: String, traceId: String, callback: AcCallback<T>) {
        // The typed callback is stored as AcCallback<Any> and later called with the raw response,
        // so the caller's type argument is not checked here.
        @Suppress("UNCHECKED_CAST")
        val newCallback = AcInnerCallbackWrapper(traceId, callback as AcCallback<Any>)
        // 获取此应用的所有回调
        val callbacks = callbackMap[methodId]
        if (callbacks != null) {
            callbacks.add(newCallback)
        } else {
            val arrayList = arrayListOf(newCallback)
            callbackMap[methodId] = arrayList
        }
    }

    /**
     * Returns true only while a request for methodId is in flight and not timed out. The first
     * call records the current time and returns false. With timeout 5000 and a start at 1000, a
     * call at 4000 returns true. A call at 7000, or at 500 after the clock goes back, fails the
     * old batch and restarts the clock.
     */
    private fun isExecuting(methodId: String): Boolean {
        val current = System.currentTimeMillis()

        val pre: Long   // 获取每次开始的执行时间
        // 记录开始执行的methodId
        if (executeTime[methodId] == null) {
            executeTime[methodId] = current
            pre = 0
        } else {
            pre = executeTime[methodId] ?: 0
        }

        AcLogUtil.i(tag, "isExecuting pre = $pre, current = $current , timeout = $timeout")

        if (pre <= 0) {
            return false
        } else if (current - pre > timeout || pre > current) { // 检查一下请求是否已超时，或者机器时间回退
            onAsyncTimeout(methodId) // 置一些错误信息
            // Must come after onAsyncTimeout, because its requestFinishImpl removes this entry;
            // re-adding it marks the new request as running.
            executeTime[methodId] = current // 重新记录执行时间
            return false
        }
        return true
    }

    /**
     * 请求超时，设置超时异常返回，然后调用[requestFinishImpl]
     *
     */
    private fun onAsyncTimeout(methodId: String) {
        AcLogUtil.e(tag, "onAsyncTimeout, methodId: $methodId, appId: $baseAppId")
        innerCallbackMap.remove(methodId)
        requestFinishImpl(methodId,
                AcApiResponse<Any>(ResponseEnum.ERROR_REQUEST_TIMEOUT.code,
                        ResponseEnum.ERROR_REQUEST_TIMEOUT.remark))
    }

    /**
     * 丢给线程池中的调度线程执行[requestFinishImpl]
     */
    private fun requestFinish(traceId: String, methodId: String, response: Any) {
        AcLogUtil.i(tag, "requestFinish response traceId:" + traceId + " " + methodId + " on " + Thread.currentThread().id + "," +
                "appId: $baseAppId}")
        AcThreadPoolUtils.runOnSchedulerThread {
            requestFinishImpl(methodId, response)
        }
    }

    /**
     * 请求结束后，从[callbackMap]取出同一(应用)methodId的多个callback，遍历运行其call方法。并移除该回调
     * 最后清空[executeTime]、[innerCallbackMap]，这两个参数实现那批回调的多次去重通知
     */
    private fun requestFinishImpl(methodId: String, response: Any) {
        // The response must be an AcApiResponse, or this cast throws before any callback runs.
        val resp = response as AcApiResponse<*>
        AcLogUtil.i(tag, "requestFinishImpl response $methodId" + " on " + Thread.currentThread().id +
                ", code: ${resp.code}" + ", appId: $baseAppId, size: " + callbackMap[methodId]?.size)
        // 移除此应用回调
        val callbacks = callbackMap.remove(methodId)

        if (callbacks != null) {
            for (wrapper in callbacks) {
                AcLogUtil.i(tag, "requestFinishImpl callback traceId: ${wrapper.traceId}")
                val runnable = Runnable {
                    AcLogUtil.i(tag, "runOnSchedulerCallBackThread callback call traceId: ${wrapper.traceId}")
                    wrapper.callback.call(response)
                    AcLogUtil.i(tag, "runOnSchedulerCallBackThread callback finish traceId: ${wrapper.traceId}")

                }
                // Each callback is posted on its own to the callback thread, so callers' code runs
                // off the scheduler thread.
                AcThreadPoolUtils.runOnSchedulerCallBackThread(runnable)
            }
        }

        innerCallbackMap.remove(methodId)
        executeTime.remove(methodId)
    }

    /**
     * 请求异步操作 - 客户端调用方线程
     */
    fun <T> executeAsync(methodId: String,
                         traceId: String,
                         callback: AcCallback<AcApiResponse<T>>,
                         run: (innerCallbackHandler: AcCallback<Any>) -> Unit) {
        AcLogUtil.i(tag, "executeAsync $methodId , appId: $baseAppId, traceId: $traceId")
        // 加入到线程池调度线程
        AcThreadPoolUtils.runOnSchedulerThread(Runnable {
            executeAsyncImpl(methodId, traceId, callback, run)
        })
    }

    /**
     * 异步操作 - 客户端线程池调度线程
     */
    fun <T> executeAsyncImpl(methodId: String,
                             traceId: String,
                             callback: AcCallback<AcApiResponse<T>>,
                             run: (innerCallbackHandler: AcCallback<Any>) -> Unit) {
        // 判断是否重复发起的请求
        val isExecuting = isExecuting(methodId)

        AcLogUtil.i(tag, "executeAsyncImpl $methodId , isExecuting: $isExecuting, appId: $baseAppId, traceId: $traceId")
        // Added after isExecuting, so when a timeout has just failed the previous batch, this
        // caller joins the new request instead of getting the timeout error.
        addCallback(methodId, traceId, callback)
        // Only the first caller of a batch triggers run; later callers only wait in callbackMap.
        if (!isExecuting) {
            // 创建一个AcCallback回调给到网络层
            val innerCallbackFun = object : AcCallback<Any> {
                override fun call(response: Any) {
                    AcLogUtil.i(tag, "requestFinish response traceId:" + traceId + " " + methodId + " on " + Thread.currentThread().id + "," +
                            "appId: $baseAppId}")
                    AcThreadPoolUtils.runOnSchedulerThread {
                        // A late reply whose request has since timed out is dropped.
                        if (innerCallbackMap[methodId] === this) {
                            requestFinishImpl(methodId, response)
                        }
                    }
                }
            }
            // 缓存下发出去的回调，用于超时的时候移除，及回收
            innerCallbackMap[methodId] = innerCallbackFun
            // 丢到线程池工作线程中，在工作线程中进行请求加载
            AcThreadPoolUtils.runOnWorkerThread(Runnable {
                AcLogUtil.i(tag, "executeAsyncImpl $methodId on ${Thread.currentThread().id}, appId: $baseAppId")
                run(innerCallbackFun)
            })
        }
    }
}
