/*
 * Builds and sends replies to client request messages, and keeps LiveData subscriptions per
 * client. reply copies the request with Message.obtain, attaches a bundle and hands a
 * ReplyRunnable to the serial logger. replyError writes the error keys that the client's
 * handleCallback checks. completeMessageWith routes a future's outcome, and listenWithCallback
 * replies once per LiveData value, storing the subscription under "arg1_arg2". stopListenByKey and
 * stopListenByPid remove one of these subscriptions or all of a client's. checkKillMainProcess
 * reschedules a delayed task on logger's handler.
 */
package app.async

import app.channelswitch.MultiCallback
import app.connection.ActionDispatcher
import app.log.LogHub
import app.melody.dispatch.ConsumerDispatcher
import app.outline.LogOutline
import app.provider.ServiceFactory
import app.provider.TaskRunnable
import app.text.StringBuilderUtil

import carousel.MelodyCallbackTask

import functions.FunctionCallback

import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.os.SystemClock

import androidx.collection.ArrayMap
import androidx.lifecycle.Observer

import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil

import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Messenger服务端的辅助类
 */
object MessengerServerHelper {
    private const val TAG = "MelodyMessengerServerHelper"

    /**
     * Delay used when LogHub.isLoggable is true; longKillDelayMillis is used otherwise.
     */
    val shortKillDelayMillis = TimeUnit.SECONDS.toMillis(5)
    val longKillDelayMillis = TimeUnit.MINUTES.toMillis(5)

    @JvmField
    val logger = SerialExecutor(TAG)
    /**
     * Posted with a delay by checkKillMainProcess, which removes it before each post, so at most
     * one copy is pending.
     */
    val killMainProcessTask = TaskRunnable(6)
    /**
     * Keyed by "clientPid_requestSequence", taken from the request's arg1 and arg2.
     */
    val listeners = ArrayMap<String, LiveDataRecord<*>>()
    /**
     * Numbers each complete and reply call so their log lines can be matched.
     */
    val sequence = AtomicInteger()

    @JvmField
    val lazyRunner = lazy(ServiceFactory(13)::invoke)

    // Wraps a value into a Bundle under the "value" key
    @JvmStatic
    fun toBundle(value: Any?): Bundle {
        val bundle = Bundle(1)
        if (value != null && value !is Unit) {
            when (value) {
                is Boolean -> bundle.putBoolean("value", value)
                is Byte -> bundle.putByte("value", value)
                is Char -> bundle.putChar("value", value)
                is Double -> bundle.putDouble("value", value)
                is Float -> bundle.putFloat("value", value)
                is Int -> bundle.putInt("value", value)
                is Long -> bundle.putLong("value", value)
                is Short -> bundle.putShort("value", value)
                is File -> bundle.putSerializable("value", value)
                is ByteArray -> bundle.putByteArray("value", value)
                is Parcelable -> bundle.putParcelable("value", value)
                is CharSequence -> bundle.putString("value", value.toString())
                else -> bundle.putString("value", JsonUtils.toJson(value))
            }
            return bundle
        }
        bundle.putString("value", null)
        return bundle
    }

    /**
     * Acts only in the package with that name. It reschedules when z is true, when the API level
     * is below 29, or when the task is not pending. Otherwise the existing deadline stays.
     */
    @JvmStatic
    fun checkKillMainProcess(from: String, z: Boolean) {
        val context = AppContextHolder.context
        val names = DeviceFeatureUtils.names
        if ("com.oplus.melody" == context.packageName) {
            val handler = logger.handler
            val runnable = killMainProcessTask
            // The SDK check comes first so Handler.hasCallbacks, which needs API 29, is never
            // called below 29.
            if (z || Build.VERSION.SDK_INT < 29 || !handler.hasCallbacks(runnable)) {
                val j = if (LogHub.isLoggable) {
                    shortKillDelayMillis
                } else {
                    longKillDelayMillis
                }
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, j)
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.info(TAG, "checkKillMainProcess delayMillis=$j by $from", null)
                }
            }
        }
    }

    @JvmStatic
    fun completeMessage(message: Message, future: CompletableFuture<*>) {
        completeMessageWith(message, future, null)
    }

    @JvmStatic
    fun completeMessageWith(
        message: Message,
        future: CompletableFuture<*>,
        completeCallback: ActionDispatcher?
    ) {
        val andIncrement = sequence.incrementAndGet()
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debug(
                TAG, StringBuilderUtil.joinParts(
                    andIncrement,
                    message.what,
                    "complete ", " START ",
                    " id="
                ).append(message.arg1).append("_").append(message.arg2).toString()
            )
        }
        // Success goes through ConsumerDispatcher 26 to this task; failure goes to MessageMapper
        // with the same sequence number.
        val replyHandler = MelodyCallbackTask(completeCallback, andIncrement, message)
        // Success goes to the reply task; an exceptional future goes to MessageMapper with the same
        // number.
        future.thenAccept(ConsumerDispatcher(replyHandler, 26))
            .exceptionally { MessageMapper(andIncrement, message).apply(it); null }
    }

    @JvmStatic
    fun replyError(message: Message, error: String, i: Int) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.info(TAG, "errorMessage code=$i, msg=$error", null)
        }
        // These keys are the ones MessengerClientHelper.handleCallback reads to complete the
        // client future exceptionally.
        reply(message, Bundle(2).apply {
            putString("3d4f1d70", error)
            putInt("errorCode", i)
        })
    }

    @JvmStatic
    fun reply(old: Message, bundle: Bundle?) {
        val andIncrement = sequence.incrementAndGet()
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verbose(
                TAG, StringBuilderUtil.joinParts(
                    andIncrement,
                    old.what,
                    "reply ", " START ",
                    " id="
                ).append(old.arg1).append("_").append(old.arg2).toString()
            )
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // Message.obtain(old) keeps the request's what, arg1 and arg2, which the client uses to
        // find its future.
        val message = Message.obtain(old).apply {
            data = bundle
        }
        logger.execute(ReplyRunnable(old, message, andIncrement, uptimeMillis))
    }

    @JvmStatic
    fun listen(message: Message, data: androidx.lifecycle.LiveData<*>) {
        listenWithCallback(message, data, null)
    }

    /**
     * Replies to the message with every value of data (converted by k when given), on logger's
     * thread, until the client stops listening.
     */
    @JvmStatic
    fun listenWithCallback(message: Message, data: androidx.lifecycle.LiveData<*>, k: FunctionCallback<*, *>?) {
        // For pid 1234 and request 7, the key is "1234_7".
        val key = "${message.arg1}_${message.arg2}"
        val toBundle = MultiCallback(k, message, key, 8)
        @Suppress("UNCHECKED_CAST")
        val subscription = LiveDataHelper.observeForeverOn(
            data as androidx.lifecycle.LiveData<Any?>,
            Observer { value -> reply(message, toBundle.map(value) as Bundle?) },
            logger
        )
        synchronized(listeners) {
            listeners.put(key, subscription)
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verbose(TAG, "startListen ${message.what} key=$key")
        }
    }

    @JvmStatic
    fun stopListenByKey(key: String) {
        // An unknown key removes nothing and does nothing.
        val removed = synchronized(listeners) { listeners.remove(key) }
        removed?.removeObserver()
    }

    @JvmStatic
    fun stopListenByPid(i: Int) {
        if (LogUtil.isDebugEnabled()) {
            LogOutline.logValue(i, "stopListenByPid pid=", TAG)
        }
        // The underscore keeps pid 12 from matching the key "123_4".
        val prefix = "${i}_"
        // Entries are removed under the lock, and their observers are detached afterwards, outside
        // it.
        val removed = synchronized(listeners) {
            (listeners.keys.filter {
                it.startsWith(prefix)
            }).mapNotNull {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.verbose(TAG, "stopListenByPid FOUND key=$it")
                }
                listeners.remove(it)
            }
        }
        if (removed.isNotEmpty()) {
            removed.forEach {
                it.removeObserver()
            }
        }
    }
}
