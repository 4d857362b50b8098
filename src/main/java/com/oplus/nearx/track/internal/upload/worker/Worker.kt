/*
 * Queues track upload work onto one background thread per appId and runs it there in queue order.
 * The constructor starts a HandlerThread and binds an AnalyticsMessageHandler to its looper. Each
 * send method builds a Message: what picks the job, arg1 carries the appId, and arg2 carries the
 * data type or version. runMessage sends it at once and runMessageOnce after a delay. Both drop a
 * message whose what is still queued, so repeated requests collapse into one flush, though
 * per-bean uploads are always queued.
 */
package com.oplus.nearx.track.internal.upload.worker

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.ITrackUpload
import com.oplus.nearx.track.internal.utils.logger

/**
 * desc   : 运行在独立线程的 Worker
 */
internal class Worker(private val appId: Long, trackUploadManager: ITrackUpload) {

    /**
     * Guards the check-then-send in runMessage and runMessageOnce, so two callers cannot both see
     * no pending message and both enqueue the same code.
     */
    private val mHandlerLock: Any = Any()

    /**
     * Handler 主要用于【错峰】和【批次】上传
     */
    private val mHandler: Handler

    /**
     * Its code is exempt from the duplicate check in runMessage, so every call queues its own
     * message even while earlier beans are pending.
     */
    fun sendFlushWithTrackBeanMessage(trackBean: TrackBean) {
        val message = Message.obtain()
        message.what = FLUSH_TIMING_WITH_TRACK_BEAN
        message.obj = trackBean
        message.arg1 = appId.toInt()
        runMessage(message)
    }

    /**
     * 触发列表上传
     */
    fun sendFlushAllMessage() {
        val message = Message.obtain().apply {
            what = FLUSH_All
            arg1 = appId.toInt()
        }
        runMessage(message)
    }

    /**
     * 触发错峰上传
     */
    fun sendTimingFlushMessage(dataType: Int) {
        val message = Message.obtain().apply {
            // A BIZ type maps to 100 and any other value to 110; the type itself also rides in
            // arg2, so the handler can pass it to flush.
            what = if (dataType == DataType.BIZ.value()) FLUSH_TIMING_BIZ else FLUSH_TIMING_TECH
            arg1 = appId.toInt()
            arg2 = dataType
        }
        runMessage(message)
    }

    /**
     * 触发错峰上传
     */
    fun sendTimingDelayFlushMessage(uploadIntervalTime: Long, dataType: Int) {
        val message = Message.obtain().apply {
            // Delayed codes (101, 111) differ from immediate ones (100, 110), so a pending
            // immediate flush does not stop a delayed one being scheduled; both reach the same
            // TIMING flush.
            what = if (dataType == DataType.BIZ.value()) FLUSH_DELAY_TIMING_BIZ else FLUSH_DELAY_TIMING_TECH
            arg1 = appId.toInt()
            arg2 = dataType
        }
        // If a message with this code is already waiting, this call is dropped and the earlier
        // timer keeps running rather than restarting.
        runMessageOnce(message, uploadIntervalTime)
    }

    /**
     * 触发批次上传
     */
    fun sendHashFlushMessage(dataType: Int) {
        val message = Message.obtain().apply {
            what = if (dataType == DataType.BIZ.value()) FLUSH_HASH_BIZ else FLUSH_HASH_TECH
            arg1 = appId.toInt()
            arg2 = dataType
        }
        runMessage(message)
    }

    /**
     * 触发批次上传
     */
    fun sendHashDelayFlushMessage(uploadIntervalTime: Long, dataType: Int) {
        val message = Message.obtain().apply {
            what = if (dataType == DataType.BIZ.value()) FLUSH_DELAY_HASH_BIZ else FLUSH_DELAY_HASH_TECH
            arg1 = appId.toInt()
            arg2 = dataType
        }
        runMessageOnce(message, uploadIntervalTime)
    }

    /**
     * messageId becomes what, so the handler acts only on DELAY_CC_1281_GATEWAY_UPDATE or
     * DELAY_CC_50351_GATEWAY_UPDATE and logs any other id; while one id waits, a second productId
     * sent under it is dropped.
     */
    fun sendDelayNotifyUpdateMessage(messageId: Int, delayIntervalTime: Long, productId: String, productIdVersion: Int) {
        val message = Message.obtain().apply {
            what = messageId
            arg1 = appId.toInt()
            arg2 = productIdVersion
            obj = productId
        }
        runMessageOnce(message, delayIntervalTime)
    }


    /**
     * Runs on the worker's HandlerThread, so every upload call below executes serially there
     * rather than on the sender's thread.
     */
    class AnalyticsMessageHandler(looper: Looper, val trackUploadManager: ITrackUpload) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            try {
                // arg1 holds appId.toInt() as set by the send methods and is widened back here to
                // look up the TrackApi instance.
                val appId = msg.arg1.toLong()
                val dataType = msg.arg2
                logger.d(TAG, "appId[$appId] do upload messageId=[${msg.what}]")
                when (msg.what) {
                    FLUSH_All -> {
                        trackUploadManager.flushAll()
                    }
                    FLUSH_TIMING_WITH_TRACK_BEAN -> {
                        // This cast sits inside the RuntimeException catch, so an obj of the wrong
                        // type is logged instead of ending the looper thread.
                        val trackBean = msg.obj as TrackBean
                        trackUploadManager.uploadWithTrackBean(trackBean)
                    }
                    // Immediate and delayed codes of one upload type share a branch; BIZ and TECH
                    // are told apart only by dataType from arg2.
                    FLUSH_HASH_BIZ, FLUSH_DELAY_HASH_BIZ, FLUSH_HASH_TECH, FLUSH_DELAY_HASH_TECH -> {
                        trackUploadManager.flush(UploadType.HASH.value(), dataType)
                    }
                    FLUSH_TIMING_BIZ, FLUSH_DELAY_TIMING_BIZ, FLUSH_TIMING_TECH, FLUSH_DELAY_TIMING_TECH -> {
                        trackUploadManager.flush(UploadType.TIMING.value(), dataType)
                    }
                    DELAY_CC_1281_GATEWAY_UPDATE -> {
                        val obj = msg.obj as String
                        val productIdVersion = msg.arg2
                        logger.d(TAG, "do delay notifyUpdate($obj, $productIdVersion)")
                        TrackApi.getInstance(appId).getRemoteConfigManager().notifyUpdate(
                                obj, productIdVersion)
                    }
                    DELAY_CC_50351_GATEWAY_UPDATE -> {
                        val obj = msg.obj as String
                        val productIdVersion = msg.arg2
                        logger.d(TAG, "do delay notifyUpdate($obj, $productIdVersion)")
                        TrackApi.getInstance(appId).getRemoteConfigManager().notifyUpdate(
                                obj, productIdVersion)
                    }
                    else -> {
                        logger.i(TAG, "Unexpected message received by TrackData worker: $msg")
                    }
                }
            } catch (e: RuntimeException) {
                // The exception is swallowed so the looper keeps serving later messages; the
                // failed message is not retried.
                logger.i(TAG, "Worker throw an unhandled exception", e)
            }
        }
    }

    init {
        val path = "com.oplus.nearx.track.internal.upload.TrackUploadManager.Worker.$appId"
        // The thread name embeds appId, giving each Worker its own named thread; it is started
        // before its looper is read below.
        val thread = HandlerThread(path, Thread.NORM_PRIORITY)
        thread.start()
        // 线程间通信
        mHandler = AnalyticsMessageHandler(thread.looper, trackUploadManager)
    }


    /**
     * 发送的消息需要立即被处理
     */
    private fun runMessage(msg: Message) {
        synchronized(mHandlerLock) {
            if (mHandler == null) logger.i(TAG, "Dead worker dropping a message: " + msg.what)
            else {
                // 去除重复的 消息, 但是 FLUSH_TIMING_WITH_TRACK_BEAN 任意发送 msg 都需要处理
                if (msg.what == FLUSH_TIMING_WITH_TRACK_BEAN || !mHandler.hasMessages(msg.what)) {
                    // hasMessages sees only queued messages, so a flush already running on the
                    // worker thread does not block a new one.
                    logger.d(TAG, "appId=[$appId] send immediately messageId=[${msg.what}]---current thread[${Thread.currentThread()}]")
                    mHandler.sendMessage(msg)
                }
            }
        }
    }

    /**
     * 发送的消息应该被延迟处理
     */
    private fun runMessageOnce(msg: Message, delay: Long) {
        synchronized(mHandlerLock) {
            if (mHandler == null) {
                logger.i(TAG, "Dead worker dropping a message: " + msg.what)
            } else if (!mHandler.hasMessages(msg.what)) {
                logger.d(TAG, "appId=[$appId] delay ${delay}ms send " + "messageId=[${msg.what}]---current thread" +
                        "[${Thread.currentThread()}]")
                mHandler.sendMessageDelayed(msg, delay)
            } else {
                logger.i(TAG, "appId=[$appId] mHandler has Messages what: " + msg.what)
            }
        }
    }

    /**
     * Each upload type has an immediate code and a delayed code one above it, and TECH codes sit
     * ten above the matching BIZ codes.
     */
    companion object {
        private const val TAG = "Worker"

        /**
         * 触发发送 List
         */
        const val FLUSH_All = 400

        /**
         * 触发发送 一条数据
         */
        const val FLUSH_TIMING_WITH_TRACK_BEAN = 10

        /**
         * 触发错峰上传
         */
        const val FLUSH_TIMING_BIZ = 100

        /**
         * 触发错峰上传
         */
        const val FLUSH_DELAY_TIMING_BIZ = 101

        /**
         * 触发错峰上传
         */
        const val FLUSH_TIMING_TECH = 110

        /**
         * 触发错峰上传
         */
        const val FLUSH_DELAY_TIMING_TECH = 111

        /**
         * 触发批次上传
         */
        const val FLUSH_HASH_BIZ = 300
        const val FLUSH_HASH_TECH = 310

        const val FLUSH_DELAY_HASH_BIZ = 301
        const val FLUSH_DELAY_HASH_TECH = 311

        /**
         * Used as the what for delayed notifyUpdate calls; the handler treats this code and the
         * next one identically.
         */
        const val DELAY_CC_1281_GATEWAY_UPDATE = 1281

        const val DELAY_CC_50351_GATEWAY_UPDATE = 50351
    }

}
