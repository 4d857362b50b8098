/*
 * Builds derived LiveData by attaching a source to a MediatorLiveData, and routes every write
 * through setValueOnMain, which sets directly on the main thread and otherwise posts to the main
 * handler. The mirror, filter, distinct and map helpers handle a value the source already holds up
 * front and then forward later changes. The map variants run the mapper on a chosen executor. The
 * observe helpers wrap an observer in a LiveDataRecord and register it on the main thread. The
 * LiveDataHelper object exposes these functions as static methods for Java callers, several under
 * more than one name.
 */
package app.async

import android.os.SystemClock
import androidx.arch.core.util.Function
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.oplus.melody.common.util.LogUtil
import java.util.concurrent.Executor
import java.util.function.Predicate

private const val TAG = "LiveDataHelper"

// Runs tasks on the main thread handler.
@JvmField
val mainExecutor: Executor = Executor { runnable -> ThreadUtils.ThreadHolder.mHandler.post(runnable) }

/**
 * The check uses ==, so a null key matches a LiveData that holds no value.
 */
fun setValueIfKeyMatches(liveData: MutableLiveData<String>?, key: String?, value: String?) {
    if (liveData != null && liveData.value == key) {
        setValueOnMain(liveData, value)
    }
}

/**
 * A value the source already holds is copied at once, or posted when called off the main thread.
 * The source hands that same value to the mediator again when the mediator becomes active, and the
 * forward flag drops that repeat.
 */
fun <T> LiveData<T>.mirrorLiveData(): MediatorLiveData<T> {
    val mirrorLiveData = MediatorLiveData<T>()
    // Cleared when the current value was already copied, so the first callback is skipped.
    var forward = true
    if (value != null) {
        setValueOnMain(mirrorLiveData, value)
        forward = false
    }
    val onChanged: (T) -> Unit = { newValue ->
        if (forward) {
            setValueOnMain(mirrorLiveData, newValue)
        } else {
            forward = true
        }
    }
    mirrorLiveData.addSource(this, Observer(onChanged))
    return mirrorLiveData
}

/**
 * A current source value is tested once up front and timed with logSlowCall. No repeat is skipped
 * here, so the source's delivery on activation runs that value through the predicate again.
 */
fun <T> LiveData<T>.filterLiveData(predicate: Predicate<T>): MediatorLiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    if (value != null) {
        val first = value
        val start = SystemClock.uptimeMillis()
        if (predicate.test(first as T)) {
            setValueOnMain(mediatorLiveData, first)
        }
        logSlowCall(start, "filter first", first)
    }
    val onChanged: (T) -> Unit = { newValue ->
        if (predicate.test(newValue)) {
            setValueOnMain(mediatorLiveData, newValue)
        }
    }
    mediatorLiveData.addSource(this, Observer(onChanged))
    return mediatorLiveData
}

/**
 * Maps on targetExecutor and writes each result, null included, through setValueOnMain. needUpdate
 * drops a queued initial mapping when a change task has already run on the executor.
 */
fun <T, R> LiveData<T>.mapOn(targetExecutor: Executor, mapper: Function<T, R>): MediatorLiveData<R> {
    // Set while the initial value has not been mapped yet.
    var needUpdate = true
    val mediatorLiveData = MediatorLiveData<R>()
    if (value != null) {
        // The lambda reads the source's value when it runs, not when it is queued. On an executor
        // that runs tasks in order, this task runs before any change task, and the delivery on
        // activation then maps the same value a second time.
        targetExecutor.execute {
            if (needUpdate) {
                needUpdate = false
                setValueOnMain(mediatorLiveData, mapper.apply(value))
            }
        }
    }
    val onChanged: (T) -> Unit = { newValue ->
        targetExecutor.execute {
            needUpdate = false
            setValueOnMain(mediatorLiveData, mapper.apply(newValue))
        }
    }
    mediatorLiveData.addSource(this, Observer(onChanged))
    return mediatorLiveData
}

fun <T, R> LiveData<T>.mapOnSerial(mapper: Function<T, R>): MediatorLiveData<R> {
    return mapOn(ThreadUtils.serialThread(), mapper)
}

/**
 * Works like mapOn, except that a null mapper result is dropped and the mediator keeps its last
 * value.
 */
fun <T, R> LiveData<T>.flatMapOn(targetExecutor: Executor, mapper: Function<T, R>): MediatorLiveData<R> {
    // Set while the initial value has not been mapped yet.
    var needUpdate = true
    val mediatorLiveData = MediatorLiveData<R>()
    if (value != null) {
        targetExecutor.execute {
            if (needUpdate) {
                needUpdate = false
                mapper.apply(value)?.let { setValueOnMain(mediatorLiveData, it) }
            }
        }
    }
    val onChanged: (T) -> Unit = { newValue ->
        targetExecutor.execute {
            needUpdate = false
            mapper.apply(newValue)?.let { setValueOnMain(mediatorLiveData, it) }
        }
    }
    mediatorLiveData.addSource(this, Observer(onChanged))
    return mediatorLiveData
}

fun <T, R> LiveData<T>.flatMapOnMain(mapper: Function<T, R>): MediatorLiveData<R> {
    return flatMapOn(mainExecutor, mapper)
}

/**
 * mainExecutor always posts, so even a call made on the main thread maps on a later loop turn; the
 * result is then set directly because that turn runs on the main thread.
 */
fun <T, R> LiveData<T>.mapOnMain(mapper: Function<T, R>): MediatorLiveData<R> {
    return mapOn(mainExecutor, mapper)
}

fun <T> LiveData<T>?.observeForeverOnSerial(observer: Observer<T>): LiveDataRecord<T> {
    return observeForeverOn(observer, ThreadUtils.serialThread())
}

/**
 * The record's dispatcher is registered, not observer, so each change is handed from the main
 * thread to executor. Keep the returned record, since removeObserver must remove that same
 * dispatcher. A null receiver still returns a record and registers nothing.
 */
fun <T> LiveData<T>?.observeForeverOn(observer: Observer<T>, executor: Executor): LiveDataRecord<T> {
    val liveDataRecord = LiveDataRecord(this, observer, executor)
    if (liveDataRecord.attached.compareAndSet(false, true)) {
        ThreadUtils.runOnMainThread { liveDataRecord.livedata?.observeForever(liveDataRecord.dispatcher) }
        return liveDataRecord
    }
    LogUtil.warn(TAG, "observeForeverOnMainThread TWICE observer=$observer", null)
    return liveDataRecord
}

/**
 * Works like observeForeverOn but stays bound to owner's lifecycle. Dispatch goes through
 * mainExecutor, so the observer runs one posted turn after LiveData calls the dispatcher.
 */
fun <T> LiveData<T>?.observeOnMainThread(owner: LifecycleOwner, observer: Observer<T>): LiveDataRecord<T> {
    val liveDataRecord = LiveDataRecord(this, observer, mainExecutor)
    if (liveDataRecord.attached.compareAndSet(false, true)) {
        ThreadUtils.runOnMainThread { liveDataRecord.livedata?.observe(owner, liveDataRecord.dispatcher) }
        return liveDataRecord
    }
    LogUtil.warn(TAG, "observeOnMainThread TWICE observer=$observer", null)
    return liveDataRecord
}

/**
 * Posts setValue to the main handler even from the main thread. Each call posts its own task, so
 * successive values are each set in order rather than merged as LiveData.postValue does.
 */
fun <T> postValue(liveData: MutableLiveData<T>?, value: T?) {
    if (liveData == null) {
        return
    }
    ThreadUtils.ThreadHolder.mHandler.post { liveData.setValue(value) }
}

/**
 * On the main thread a read of value right after this call sees the new value. From other threads
 * the value lands on a later main-loop turn, so such a read may still return the old one.
 */
fun <T> setValueOnMain(liveData: MutableLiveData<T>?, value: T?) {
    if (liveData == null) {
        return
    }
    if (ThreadUtils.isMainThread()) {
        liveData.setValue(value)
        return
    }
    postValue(liveData, value)
}

/**
 * Logs only when debug is on and more than 1 ms has passed. 10 ms or more is logged at info on any
 * thread; 2 to 9 ms is logged at verbose, and only on the main thread. Example: start 100 and now
 * 105 on a worker thread logs nothing; now 112 logs at info. The message holds only the class
 * names of input and output.
 */
@JvmOverloads
fun logSlowCall(startMillis: Long, name: String, input: Any?, output: Any? = null) {
    if (LogUtil.isDebugEnabled()) {
        val elapsed = SystemClock.uptimeMillis() - startMillis
        if (elapsed > 1L) {
            val message = name + " thread=" + Thread.currentThread().name + " time=" + elapsed + " " +
                input?.javaClass?.name +
                (if (output != null) " -> " + output.javaClass.name else "")
            if (elapsed >= 10L) {
                LogUtil.info(TAG, message)
                return
            }
            if (ThreadUtils.isMainThread()) {
                LogUtil.verbose(TAG, message)
            }
        }
    }
}

/** Passes a value on only when it differs from the last one passed on. */
fun <T> LiveData<T>.distinctUntilChanged(): MediatorLiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    var first = true
    mediatorLiveData.addSource(this, Observer { newValue ->
        if (first || mediatorLiveData.value != newValue) {
            first = false
            setValueOnMain(mediatorLiveData, newValue)
        }
    })
    return mediatorLiveData
}

/**
 * The helpers under the names that callers use: Java and Kotlin callers name them through this
 * object, e.g. LiveDataHelper.mapOnMain(source, mapper).
 */
object LiveDataHelper {
    /**
     * The same instance as the top-level mainExecutor, exposed as a static field.
     */
    @JvmField
    val mainExecutor: Executor = app.async.mainExecutor

    /** The executor observers run on when the caller gives none: the serial thread. */
    @JvmField
    val DEFAULT: Executor = ThreadUtils.ThreadHolder.serialToken

    @JvmStatic
    fun setValueIfKeyMatches(liveData: MutableLiveData<String>?, key: String?, value: String?) =
        app.async.setValueIfKeyMatches(liveData, key, value)

    /**
     * mirrorLiveData, mirror, wrap, asLiveData and createLiveData all return
     * source.mirrorLiveData().
     */
    @JvmStatic
    fun <T> mirrorLiveData(source: LiveData<T>): MediatorLiveData<T> = source.mirrorLiveData()

    @JvmStatic
    fun <T> mirror(source: LiveData<T>): MediatorLiveData<T> = source.mirrorLiveData()

    @JvmStatic
    fun <T> wrap(source: LiveData<T>): MediatorLiveData<T> = source.mirrorLiveData()

    @JvmStatic
    fun <T> asLiveData(source: LiveData<T>): MediatorLiveData<T> = source.mirrorLiveData()

    @JvmStatic
    fun <T> createLiveData(source: LiveData<T>): MediatorLiveData<T> = source.mirrorLiveData()

    @JvmStatic
    fun <T> filterLiveData(source: LiveData<T>, predicate: Predicate<T>): MediatorLiveData<T> =
        source.filterLiveData(predicate)

    @JvmStatic
    fun <T> distinctUntilChanged(source: LiveData<T>): MediatorLiveData<T> = source.distinctUntilChanged()

    @JvmStatic
    fun <T> distinct(source: LiveData<T>): MediatorLiveData<T> = source.distinctUntilChanged()

    @JvmStatic
    fun <T, R> mapOn(source: LiveData<T>, targetExecutor: Executor, mapper: Function<T, R>): MediatorLiveData<R> =
        source.mapOn(targetExecutor, mapper)

    @JvmStatic
    fun <T, R> mapOnMain(source: LiveData<T>, mapper: Function<T, R>): MediatorLiveData<R> = source.mapOnMain(mapper)

    /**
     * map runs the mapper on the main thread, the same as mapOnMain.
     */
    @JvmStatic
    fun <T, R> map(source: LiveData<T>, mapper: Function<T, R>): MediatorLiveData<R> = source.mapOnMain(mapper)

    @JvmStatic
    fun <T, R> mapOnSerial(source: LiveData<T>, mapper: Function<T, R>): MediatorLiveData<R> = source.mapOnSerial(mapper)

    @JvmStatic
    fun <T, R> flatMapOn(source: LiveData<T>, targetExecutor: Executor, mapper: Function<T, R>): MediatorLiveData<R> =
        source.flatMapOn(targetExecutor, mapper)

    @JvmStatic
    fun <T, R> flatMapOnMain(source: LiveData<T>, mapper: Function<T, R>): MediatorLiveData<R> = source.flatMapOnMain(mapper)

    @JvmStatic
    fun <T> observeForeverOn(source: LiveData<T>?, observer: Observer<T>, executor: Executor): LiveDataRecord<T> =
        source.observeForeverOn(observer, executor)

    /**
     * observeOn and observe both call observeForeverOn, so the observer is tied to no lifecycle
     * and stays registered until removeObserver is called on the record.
     */
    @JvmStatic
    fun <T> observeOn(source: LiveData<T>?, observer: Observer<T>, executor: Executor): LiveDataRecord<T> =
        source.observeForeverOn(observer, executor)

    @JvmStatic
    fun <T> observe(source: LiveData<T>?, observer: Observer<T>, executor: Executor): LiveDataRecord<T> =
        source.observeForeverOn(observer, executor)

    @JvmStatic
    fun <T> observeForeverOnSerial(source: LiveData<T>?, observer: Observer<T>): LiveDataRecord<T> =
        source.observeForeverOnSerial(observer)

    @JvmStatic
    fun <T> observeOnMainThread(source: LiveData<T>?, owner: LifecycleOwner, observer: Observer<T>): LiveDataRecord<T> =
        source.observeOnMainThread(owner, observer)

    @JvmStatic
    fun <T> postValue(liveData: MutableLiveData<T>?, value: T?) = app.async.postValue(liveData, value)

    @JvmStatic
    fun <T> setValueOnMain(liveData: MutableLiveData<T>?, value: T?) = app.async.setValueOnMain(liveData, value)

    /**
     * setValue, updateValue and update all call setValueOnMain, not MutableLiveData.setValue, so
     * off the main thread they post.
     */
    @JvmStatic
    fun <T> setValue(liveData: MutableLiveData<T>?, value: T?) = app.async.setValueOnMain(liveData, value)

    @JvmStatic
    fun <T> updateValue(liveData: MutableLiveData<T>?, value: T?) = app.async.setValueOnMain(liveData, value)

    @JvmStatic
    fun <T> update(liveData: MutableLiveData<T>?, value: T?) = app.async.setValueOnMain(liveData, value)

    @JvmStatic
    @JvmOverloads
    fun logSlowCall(startMillis: Long, name: String, input: Any?, output: Any? = null) =
        app.async.logSlowCall(startMillis, name, input, output)

    /**
     * Another name for logSlowCall.
     */
    @JvmStatic
    @JvmOverloads
    fun logSlowDispatch(startMillis: Long, name: String, input: Any?, output: Any? = null) =
        app.async.logSlowCall(startMillis, name, input, output)
}
