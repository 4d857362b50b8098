/*
 * Runs realtime upload work on one looper thread per app id, so flushes and single-event uploads
 * run one at a time and off the caller's thread. Callers post FLUSH or FLUSH_WITH_TRACK_BEAN
 * messages, and the handler forwards each one to the upload manager in the order it arrived.
 */
package com.oplus.nearx.track.internal.upload.worker

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.upload.ITrackUpload
import com.oplus.nearx.track.internal.utils.logger

/** Uploads realtime events on its own thread, as soon as they are asked for. */
internal class RealtimeWorker(private val appId: Long, private val trackUploadManager: ITrackUpload) {
    private val handler: Handler

    init {
        val thread = HandlerThread("com.oplus.nearx.track.internal.upload.RealtimeWorker.$appId")
        // The thread is started before the Handler is made, because the Handler needs this
        // thread's looper.
        thread.start()
        handler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                // A RuntimeException from the upload manager is caught and logged, so the looper
                // thread keeps serving later messages.
                try {
                    when (msg.what) {
                        FLUSH -> trackUploadManager.flush(UploadType.REALTIME.value(), msg.arg2)
                        FLUSH_WITH_TRACK_BEAN -> trackUploadManager.uploadWithTrackBean(msg.obj as TrackBean)
                    }
                } catch (e: RuntimeException) {
                    logger.i(TAG, "RealtimeWorker throw an unhandled exception", e)
                }
            }
        }
    }

    /** One pending realtime flush per data type is enough. */
    fun sendFlushMessage(dataType: Int) {
        synchronized(handler) {
            // The lock makes check and send one step, so two callers cannot both queue a flush for
            // the same type. hasMessages matches on the message's obj, which carries dataType,
            // while the handler reads it from arg2.
            if (!handler.hasMessages(FLUSH, dataType)) {
                handler.sendMessage(Message.obtain(handler, FLUSH, 0, dataType, dataType))
            }
        }
    }

    fun sendFlushWithTrackBeanMessage(trackBean: TrackBean) {
        handler.sendMessage(Message.obtain(handler, FLUSH_WITH_TRACK_BEAN, trackBean))
    }

    private companion object {
        const val TAG = "RealtimeWorker"
        const val FLUSH = 1
        const val FLUSH_WITH_TRACK_BEAN = 2
    }
}
