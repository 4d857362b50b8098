/*
 * Holds a view model's closeables: keyed ones in `keyToCloseables`, changed under `lock`, and
 * unkeyed ones in `closeableSet`. `setCloseable` replaces a key's entry and closes the previous
 * one. Once `isCleared` is set, new closeables are closed at once instead of stored. The
 * constructors that take a scope register it under the view-model coroutine-scope key.
 */
package app.viewmodel

import app.headset.support.GeneralHelper
import kotlinx.coroutines.CoroutineScope

/**
 * 绑定可关闭对象的集合
 */
class ViewModelCloseables {

    //标识当前对象是否处于关闭状态的属性
    @Volatile
    var isCleared = false

    /**
     * Guards `keyToCloseables` in `setCloseable`.
     */
    val lock = Any()

    //key为标识字符串，value为对应的可关闭对象
    val keyToCloseables = mutableMapOf<String, AutoCloseable>()

    //存放可关闭对象的集合
    val closeableSet = mutableSetOf<AutoCloseable>()

    constructor() {}

    constructor(scope: CoroutineScope) {
        // Uses the same key string as the lifecycle library's view-model scope, so a later
        // `setCloseable` with that key closes and replaces this scope.
        this.setCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", CloseableCoroutineScope(scope))
    }

    constructor(vararg closeables: AutoCloseable) {
        closeableSet.addAll(closeables)
    }

    constructor(scope: CoroutineScope, vararg closeables: AutoCloseable) {
        this.setCloseable("androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY", CloseableCoroutineScope(scope))
        closeableSet.addAll(closeables)
    }

    fun setCloseable(key: String, closeable: AutoCloseable) {
        if (isCleared) {
            closeQuietly(closeable)
            return
        }
        // The replaced value is closed after leaving the lock, so its `close()` never runs while
        // the lock is held.
        var previewCloseable: AutoCloseable? = null
        synchronized(lock) {
            previewCloseable = keyToCloseables.put(key, closeable)
        }
        closeQuietly(previewCloseable)
    }

    fun closeQuietly(closeable: AutoCloseable?) {
        if (closeable != null) {
            try {
                GeneralHelper.closeResource(closeable)
            } catch (e: Exception) {
                // Failures are not swallowed: they are rethrown wrapped in a `RuntimeException`.
                throw RuntimeException(e);
            }
        }
    }

}
