/*
 * Sends numbered requests to a bound service through an Android Messenger and matches each reply
 * to the future that waits for it. sendMessage stamps every Message with this process id and a
 * rising sequence number. Under lock it queues the message and registers a FutureCallback keyed by
 * that number, then sendPending drains the queue onto logger once serviceConnection has set
 * messenger. handleCallback settles the matching future: it completes it with the reply data, or
 * completes it exceptionally when the error key is present, unless a Handler.Callback takes the
 * message first. query, queryList and queryValue instead read rows from a content provider, using
 * contentUri plus a numeric path.
 */
package app.async

import app.about.CallbackConsumer
import app.channelswitch.CallbackDispatcher
import app.log.LogHub
import app.debug.DebugLog
import app.provider.ServiceFactory
import app.provider.ServiceFactory2
import app.task.TaskRunnable
import app.text.StringBuilderUtil
import app.trace.TraceLog

import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.SystemClock
import android.util.SparseArray

import com.heytap.headset.HeyMelodyApplication
import com.oplus.melody.common.util.LogUtil

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Function

/**
 * Messenger客户端的辅助类
 */
object MessengerClientHelper {
    private const val TAG = "MelodyMessengerClientHelper"

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; while it is null,
     * sendPending leaves every request queued.
     */
    var messenger: Messenger? = null
    /**
     * When set, the first bindService call removes any pending post of it from logger's handler.
     */
    var cleanupTask: Runnable? = null
    /**
     * Serial executor that runs the TaskRunnable sends; its looper also handles the replies.
     */
    @JvmField
    val logger = SerialExecutor(TAG)
    /** The looper the replies are handled on (ReplyCallback). */
    val looper: Looper
        get() = logger.looper
    /**
     * Counts bindService calls; only the call that moves it from 0 to 1 actually binds.
     */
    val bindCount = AtomicInteger(0)
    /**
     * Goes into arg1 of every request; it is the first half of the "pid_sequence" key the server
     * uses for listeners.
     */
    @JvmField
    val pid = Process.myPid()
    /**
     * incrementAndGet gives the first request 1. The number becomes arg2 and the key in callbacks.
     */
    val sequence = AtomicInteger(0)
    /**
     * One lock guards callbacks and pendingMessages together, so a polled message and its callback
     * are always read as a pair.
     */
    @JvmField
    val lock = Any()
    @JvmField
    val callbacks = SparseArray<FutureCallback>()
    /**
     * FIFO queue of requests waiting for a connected messenger.
     */
    val pendingMessages = LinkedList<Message>()

    val contentUri = lazy(ServiceFactory(12)::invoke)
    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug(TAG, "onServiceConnected $componentName")
            }
            messenger = Messenger(iBinder)
            // Flushes the requests that were queued before the connection existed.
            sendPending()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug(TAG, "onServiceDisconnected $componentName")
            }
            messenger = null
        }
    }
    /** The messenger the service answers on; its replies go to ReplyCallback. */
    @JvmField
    val replyMessenger = lazy(ServiceFactory2(13)::invoke)

    @JvmStatic
    fun bindService(contextWrapper: ContextWrapper) {
        // The first call sees 0 and binds, and the count becomes 1. A second call sees 1, so it
        // only logs.
        if (bindCount.getAndIncrement() == 0) {
            val intent = Intent()
            contextWrapper.applicationContext.apply {
                intent.setClassName(
                    this, "com.oplus.melody.alive.service.MelodyAliveService"
                )
                // BIND_AUTO_CREATE starts the service if needed; the result arrives in
                // serviceConnection.
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            }
            cleanupTask?.let { logger.handler.removeCallbacks(it) }
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debug(TAG, "bind id=$pid count=$bindCount codes=${getPendingCodes()}")
        }
    }

    /**
     * Returns the request codes of all callbacks still registered, in ascending order. It copies
     * them under lock and sorts them outside the lock.
     */
    fun getPendingCodes(): LinkedList<Int> {
        val linkedList = LinkedList<Int>()
        synchronized(lock) {
            val size = callbacks.size()
            for (i in 0 until size) {
                linkedList.add(callbacks.valueAt(i).code)
            }
        }
        if (linkedList.size > 1) {
            linkedList.sort()
        }
        return linkedList
    }

    /**
     * Returns true if the future was already done. Returns false if the callback kept the message.
     * Otherwise returns the result of complete or completeExceptionally.
     */
    @JvmStatic
    fun handleCallback(futureCallback: FutureCallback, message: Message): Boolean {
        futureCallback.future.apply {
            if (isDone) {
                LogUtil.warn(
                    TAG, StringBuilderUtil.joinParts(
                        message.what, message.arg1,
                        "handleCallback already done ", " id=", "_"
                    ).append(message.arg2).toString()
                )
                return true
            }
            // Lets Parcelable values in the reply bundle unmarshal with this app's classes.
            message.data.classLoader = MessengerClientHelper::class.java.classLoader
            // A callback that returns false leaves the future pending. A callback that returns
            // true, or no callback at all, falls through to completion.
            if (futureCallback.callback?.handleMessage(message) == false) {
                if (LogUtil.isDebugEnabled()) {
                    DebugLog.appendAndLog(
                        StringBuilderUtil.joinParts(
                            message.what, message.arg1,
                            "handleCallback callback ", " id=", "_"
                        ), message.arg2, TAG
                    )
                }
                return false
            }
            // Time since the FutureCallback was created; it is used only in the log lines.
            val uptimeMillis = SystemClock.uptimeMillis() - futureCallback.startTime
            // The presence of this key marks an error reply; MessengerServerHelper.replyError
            // writes it together with errorCode.
            val value = message.data.getString("3d4f1d70")
            if (value == null) {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug(
                        TAG, StringBuilderUtil.joinParts(
                            message.what, message.arg1,
                            "handleCallback complete ", " id=", "_"
                        ).append(message.arg2).append(" time=").append(uptimeMillis).toString()
                    )
                }
                return complete(message.data)
            }
            // Defaults to 0 when the reply has no errorCode.
            val errorCode = message.data.getInt("errorCode", 0)
            LogUtil.warn(
                TAG,
                StringBuilderUtil.joinParts(
                    message.what,
                    message.arg1, "handleCallback completeExceptionally ", " id=", "_"
                ).append(message.arg2).append(" time=")
                    .append(uptimeMillis).append(" code=").append(errorCode).append(" message='")
                    .append(LogUtil.redact(value)).append("'").toString()
            )
            return completeExceptionally(ErrorFactory.create(errorCode, value))
        }
    }

    /**
     * Builds what=code, arg1=pid and arg2=next sequence number. For example, the third request
     * gets arg2=3, a ClientFuture with requestId 3, and callbacks key 3.
     */
    @JvmStatic
    fun sendMessage(code: Int, data: Bundle?, callback: Handler.Callback?): ClientFuture =
        Message.obtain().apply {
            what = code
            arg1 = pid
            arg2 = sequence.incrementAndGet()
            this.data = data
        }.run {
            LogUtil.trace()
            ClientFuture(arg2).apply {
                val futureCallback = FutureCallback(code, this, callback)
                LogUtil.trace()
                // The callback is registered before sendPending runs, so the reply always has an
                // entry to find.
                synchronized(lock) {
                    pendingMessages.offer(this@run)
                    callbacks.put(arg2, futureCallback)
                }
            }
        }.also {
            // Sends at once if connected; otherwise onServiceConnected sends the queued requests
            // later.
            sendPending()
        }

    /**
     * Builds contentUri/i and adds each map entry as a query parameter. Keys and values are cast
     * to String.
     */
    fun query(context: HeyMelodyApplication, i: Int, map: Map<*, *>?): Cursor? {
        val builder = (contentUri.value as Uri).buildUpon().appendEncodedPath(i.toString())
        if (map?.isEmpty() == false) {
            for ((key, value) in map) {
                builder.appendQueryParameter(key as String?, value as String?)
            }
        }
        return builder.build().run {
            if (LogHub.isLoggable) {
                val startMillis = SystemClock.uptimeMillis()
                val query = context.contentResolver.query(this, null, null, null, null)
                (SystemClock.uptimeMillis() - startMillis).run {
                    // Timing is logged at level 5 with a throwable, for its stack, only if the
                    // query took more than 8 ms, tracing is on and the call ran on the main
                    // thread. For example, 12 ms on the main thread gives that warning, while 5 ms
                    // gives only a debug line.
                    if (this <= 8 || !LogUtil.isTraceEnabled() || Looper.myLooper() != Looper.getMainLooper()) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debug(TAG, "query $i time=$this")
                        }
                    } else {
                        LogUtil.log(
                            5,
                            TAG,
                            "query $i time=$this",
                            ErrorFactory.create(0, "query $i time=$this on the main thread")
                        )
                    }
                }
                query
            } else {
                LogUtil.warn(TAG, "query $i failed ${LogUtil.redact(toString())}")
                null
            }
        }
    }

    @JvmStatic
    fun queryValue(
        context: HeyMelodyApplication,
        i: Int,
        map: Map<*, *>?,
        function: Function<String, Any>
    ): Any? {
        // Returns null when the query yields no rows.
        return queryList(context, i, map, function).firstOrNull()
    }

    @JvmStatic
    fun queryList(
        context: HeyMelodyApplication,
        i: Int,
        map: Map<*, *>?,
        function: Function<String, Any>
    ): List<Any> {
        // use closes the cursor. A null cursor or a cursor with no rows gives an empty list.
        return query(context, i, map).use {
            if (it?.moveToFirst() == true) {
                ArrayList<Any>(it.count).apply {
                    it.getColumnIndex("value").run {
                        do {
                            // Each row's "value" column goes through function; a null string
                            // becomes "".
                            add(function.apply(it.getString(this) ?: ""))
                        } while (it.moveToNext())
                    }
                }
            } else {
                emptyList()
            }
        }
    }

    /** The reply's value as the given type (CallbackDispatcher 20 decodes it). */
    @JvmStatic
    fun sendTyped(i: Int, bundle: Bundle?, type: Type): CompletableFuture<Any?> {
        val decoder = CallbackDispatcher(type, 20)
        return sendMessage(i, bundle, null).thenApply { decoder.invoke(it) }
    }

    // Hands the queued messages to the bound service, if it is connected
    @JvmStatic
    fun sendPending() {
        // Polls one message and its callback under lock and runs the send outside the lock. It
        // stops when the queue is empty, so requests go out in FIFO order through the serial
        // logger.
        messenger?.let { messenger ->
            while (true) {
                val pair = synchronized(lock) {
                    val message = pendingMessages.poll()
                    if (message == null) null else Pair(message, callbacks[message.arg2])
                } ?: return
                logger.execute(TaskRunnable(pair.first, messenger, pair.second, 8))
            }
        }
    }

    @JvmStatic
    fun stopListen(i: Int) {
        synchronized(lock) {
            callbacks[i].run {
                // Goes on only for a registered request that has a callback, which marks it as a
                // listener. Otherwise it returns.
                this?.callback ?: return
            }
        }
        if (LogUtil.isDebugEnabled()) {
            TraceLog.logValue(i, "stopListen ", TAG)
        }
        // Asks the service to stop with code 1001, with the id under "value". RemoveCallback(i)
        // runs when that request completes.
        sendMessage(
            1001,
            Bundle().apply {
                putInt("value", i)
            },
            null
        ).whenComplete(CallbackConsumer(RemoveCallback(i), 1))
    }

    /**
     * startTime is taken at construction and is part of equals and hashCode, so two instances
     * built at different times are not equal.
     */
    class FutureCallback(
        val code: Int,
        val future: ClientFuture,
        val callback: Handler.Callback?
    ) {
        val startTime = SystemClock.uptimeMillis()

        override fun toString(): String {
            return "FutureCallback(code=$code, future=$future, callback=$callback, timeMillis=$startTime)"
        }

        override fun equals(obj: Any?): Boolean {
            return if (this === obj) {
                true
            } else obj is FutureCallback &&
                    code == obj.code &&
                    future == obj.future &&
                    callback == obj.callback &&
                    startTime == obj.startTime
        }

        override fun hashCode(): Int {
            return (((code.hashCode() * 31 + future.hashCode()) * 31 + (callback?.hashCode()
                ?: 0)) * 31 + java.lang.Long.hashCode(startTime))
        }
    }

    class ClientFuture(val requestId: Int) : CompletableFuture<Bundle>() {
        /**
         * Tells the service to stop only if this call actually cancelled the future, which means
         * it was not already done.
         */
        override fun cancel(z: Boolean): Boolean {
            if (LogUtil.isDebugEnabled()) {
                TraceLog.logValue(requestId, "cancelFuture ", TAG)
            }
            if (super.cancel(z)) {
                stopListen(requestId)
                return true
            }
            return false
        }
    }
}
