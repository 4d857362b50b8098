/*
 * Declares a cancellable task yielding Out, either synchronously or through a callback.
 */
package com.heytap.nearx.cloudconfig.api

interface IExecutor<In : Any, Out> {
    /**
     * 标识当前[IExecutor]是否是执行的.
     */
    fun isExecuted(): Boolean

    // 同步接口
    fun execute(): Out

    // 异步接口
    fun enqueue(callback: Callback<Out>)

    fun cancel()
}
