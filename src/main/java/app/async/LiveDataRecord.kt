/*
 * Holds one observer registration: the source, the caller's observer, and a dispatcher that relays
 * each change onto the executor. The attached flag lets removal happen only once per attach.
 * Removal runs on the main thread with the same dispatcher that was registered.
 */
package app.async

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.oplus.melody.common.util.LogUtil
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "LiveDataHelper"

data class LiveDataRecord<T>(
    val livedata: LiveData<T>?,
    val observer: Observer<T>,
    val executor: Executor
) {
    // Forwards each change to the observer on the record's executor.
    val dispatcher: Observer<T> = Observer { value -> executor.execute { observer.onChanged(value) } }
    val attached: AtomicBoolean = AtomicBoolean(false)

    fun removeObserver() {
        // A second call, or a call on a record that was never attached, only logs a warning.
        if (attached.compareAndSet(true, false)) {
            ThreadUtils.runOnMainThread { livedata?.removeObserver(dispatcher) }
            return
        }
        LogUtil.warn(TAG, "removeObserverOnMainThread NONE observer=$observer", null)
    }
}
