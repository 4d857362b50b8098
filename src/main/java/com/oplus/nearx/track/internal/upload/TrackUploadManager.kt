/*
 * Decides, for one app id, how stored tracking events leave the device. Direct flush calls first
 * require CTA consent and a network connection. They then either run upload tasks on the calling
 * thread, queue messages on the timing/hash worker or the realtime worker, or forward the request
 * as a content provider call when tracking is disabled in the current process. Each upload task
 * covers one upload type, one data type and one network type. Wi-Fi-only tasks run only while the
 * device is on Wi-Fi.
 */
package com.oplus.nearx.track.internal.upload

import android.os.Bundle

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.IRemoteConfig
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.upload.worker.RealtimeWorker
import com.oplus.nearx.track.internal.upload.worker.Worker
import com.oplus.nearx.track.internal.utils.NetworkUtil
import com.oplus.nearx.track.internal.utils.ProcessUtil
import com.oplus.nearx.track.internal.utils.logger

internal class TrackUploadManager constructor(
    private val appId: Long,
    private val trackEventDao: TrackEventDao,
    private val remoteConfigManager: IRemoteConfig
) : ITrackUpload {
    companion object {
        private const val TAG = "TrackUploadManager"
    }

    /**
     * Takes timing, hash, flush-all and single-bean messages. It receives this manager while the
     * instance is still being constructed, before context below is assigned.
     */
    internal val worker: Worker = Worker(appId, this)
    internal val realTimeWorker: RealtimeWorker = RealtimeWorker(appId, this)
    /**
     * Read once when the manager is built and used for every content provider call. isCanUpload
     * and the Wi-Fi checks read GlobalConfigHelper.context afresh instead.
     */
    private val context = GlobalConfigHelper.context

    /**
     * When the process flag is off, this immediately forwards a plain flush for this app id
     * through flushRemote and then returns false, so callers must not forward again. Callers check
     * isCanUpload first, so nothing is forwarded without consent and network.
     */
    private fun enableTrackInCurrentProcess(): Boolean {
        return if (!GlobalConfigHelper.enableTrackInCurrentProcess) {
            // 远程上传
            logger.d(
                TAG,
                "appId=[" + appId + "] not allow upload " +
                        "in this process, it will be execute in main process"
            )
            flushRemote(this.appId)
            false
        } else true
    }

    /**
     * Each flush helper builds a TrackUploadTask for one upload type, data type and network type,
     * and calls run() directly. The work therefore starts on the caller's thread rather than on a
     * worker.
     */
    private fun flushHashAllNetEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.HASH.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushHashWifiEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.HASH.value(),
            dataType,
            EventNetType.NET_TYPE_WIFI,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushRealTimeEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.REALTIME.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushTimingAllNetEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.TIMING.value(),
            dataType,
            EventNetType.NET_TYPE_ALL_NET,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    private fun flushTimingWifiEvent(dataType: Int) {
        TrackUploadTask(
            appId,
            UploadType.TIMING.value(),
            dataType,
            EventNetType.NET_TYPE_WIFI,
            trackEventDao,
            remoteConfigManager
        ).run()
    }

    /**
     * Serialises the bean with toJsonWhenRemote and sends it with the app id under the method name
     * flushWithTrackBean. Any exception from the call is caught and logged, and the bean is not
     * retried here.
     */
    private fun flushWithTrackBeanRemote(appId: Long, trackBean: TrackBean) {
        logger.d(
            TAG,
            "appId=[$appId] flushWithTrackBeanRemote trackBean=$trackBean " +
                    "enableUploadProcess=${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        kotlin.runCatching {
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI,
                "flushWithTrackBean", null, Bundle().apply {
                    putLong("appId", appId)
                    putString("trackBean", TrackBean.toJsonWhenRemote(trackBean).toString())
                })
        }.onFailure { error ->
            logger.e(
                TAG,
                "appId=[$appId] trackBean=[$trackBean] flushWithTrackBeanRemote: error=$error"
            )
        }
    }

    /**
     * True only when CTA is open and a network connection exists, and logged only on refusal.
     * flushChecked, flushWithTrackBean and notifyFlushUpload do not call it.
     */
    private fun isCanUpload(): Boolean {
        val result =
            (GlobalConfigHelper.isCtaOpen() && NetworkUtil.isNetworkConnected(GlobalConfigHelper
                .context))
        if (!result) {
            logger.d("UploadTaskStart", "appId=[$appId], flush isCanUpload:$result")
        }
        return result
    }

    override fun flush(uploadType: Int, dataType: Int) {
        logger.d(
            TAG,
            "appId=[$appId] dataType=[$dataType] flush " +
                    "isMainProcess=${ProcessUtil.isMainProcess()}, enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}" +
                    ", uploadType=$uploadType"
        )
        if (isCanUpload()) {
            // Realtime runs only the realtime task. Timing and hash first ask the realtime worker
            // to flush, then upload all-network events, and add Wi-Fi-only events when on Wi-Fi.
            // Example: flush(TIMING, BIZ) on mobile data sends one realtime message and runs only
            // the all-network timing task.
            if (enableTrackInCurrentProcess()) when (uploadType) {
                UploadType.REALTIME.value() -> {
                    flushRealTimeEvent(dataType)
                }

                UploadType.TIMING.value() -> {
                    realTimeWorker.sendFlushMessage(dataType) //此处实时上传实时事件
                    flushTimingAllNetEvent(dataType) //定时上传所有网络定时事件
                    if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context))
                        flushTimingWifiEvent(dataType)
                }

                UploadType.HASH.value() -> {
                    realTimeWorker.sendFlushMessage(dataType) //此处实时上传实时事件
                    flushHashAllNetEvent(dataType) //hash上传所有网络定时事件
                    if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context))
                        flushHashWifiEvent(dataType)
                }
                else -> {
                    // Reached only when the process flag is on, so nothing runs and nothing is
                    // forwarded.
                    logger.w(TAG, "uploadType=[$uploadType] is error")
                }
            }
        }
    }

    override fun flushAll() {
        logger.d(
            TAG,
            "appId=[" + appId + "] flushAll " +
                    "isMainProcess=${ProcessUtil.isMainProcess()}, enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        if (isCanUpload()) {
            // Business data is flushed before tech data, each through the private
            // flushAll(dataType) below.
            if (enableTrackInCurrentProcess()) {
                flushAll(DataType.BIZ.value())
                flushAll(DataType.TECH.value())
            }
        }
    }

    override fun flushCache() {
        logger.d(
            TAG,
            "appId=[" + appId + "] flushCache " +
                    "isMainProcess=${ProcessUtil.isMainProcess()}, enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        if (isCanUpload()) {
            // Only the realtime tasks run here, for business and then tech data. Timing and hash
            // events are not touched.
            if (enableTrackInCurrentProcess()) {
                flushRealTimeEvent(DataType.BIZ.value())
                flushRealTimeEvent(DataType.TECH.value())
            }
        }
    }

    /**
     * Forwards the checked-flush arguments unchanged under the method name flushCheck. Failures
     * are caught and logged at debug level.
     */
    internal fun flushCheckRemote(appId: Long, num: Int, uploadType: Int, dataType: Int) {
        logger.d(
            TAG,
            "appId=[$appId] flushCheckRemote count=$num, " +
                    "uploadType=$uploadType, dataType=$dataType " +
                    "enableUploadProcess=${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )
        kotlin.runCatching {
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI,
                "flushCheck", null, Bundle().apply {
                    putLong("appId", appId)
                    putInt("num", num)
                    putInt("uploadType", uploadType)
                    putInt("dataType", dataType)
                })
        }.onFailure { error ->
            logger.d(
                TAG, "appId=[$appId] dataType=[$dataType] " +
                        "flushCheckRemote: error=$error"
            )
        }
    }

    override fun flushChecked(count: Int, uploadType: Int, dataType: Int) {
        logger.d(
            TAG,
            "appId=[" + appId + "] flushChecked count=" + count +
                    ", uploadType=" + uploadType + ", dataType=" + dataType +
                    ", enableUploadProcess=" + GlobalConfigHelper.enableTrackInCurrentProcess
        )
        // Reads the flag directly rather than through enableTrackInCurrentProcess, so a disabled
        // process forwards only flushCheck and never an extra plain flush. No consent or network
        // check happens before scheduling.
        if (GlobalConfigHelper.enableTrackInCurrentProcess) when (uploadType) {
            UploadType.REALTIME.value() -> {
                realTimeWorker.sendFlushMessage(dataType)
            }
            UploadType.HASH.value() -> {
                // Example: with a hash interval count of 50, a count of 50 flushes at once, while
                // 49 schedules a flush after the hash interval time.
                if (count >= remoteConfigManager.getHashUploadIntervalCount()) {
                    worker.sendHashFlushMessage(dataType)
                } else {
                    worker.sendHashDelayFlushMessage(
                        remoteConfigManager.getHashUploadIntervalTime(),
                        dataType
                    )
                }
            }
            else ->
                if (count >= remoteConfigManager.getUploadIntervalCount()) {
                    // The else branch covers timing and any unrecognised upload type. At or above
                    // the regular interval count it flushes now; below it, the flush is delayed by
                    // the regular interval time.
                    worker.sendTimingFlushMessage(dataType)
                } else {
                    worker.sendTimingDelayFlushMessage(
                        remoteConfigManager.getUploadIntervalTime(),
                        dataType
                    )
                }
        }
        else {
            flushCheckRemote(appId, count, uploadType, dataType)
        }
    }

    /**
     * Sends only the app id under the method name flush, so the receiver gets no upload or data
     * type.
     */
    internal fun flushRemote(appId: Long) {
        logger.d(TAG, "appId=[$appId] flushRemote")
        kotlin.runCatching {
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI,
                "flush", null, Bundle().apply {
                    putLong("appId", appId)
                })
        }.onFailure { error ->
            logger.d(TAG, "appId=[$appId] flushRemote: error=$error")
        }
    }

    /**
     * Realtime beans go to the realtime worker and every other upload type goes to the timing/hash
     * worker. With the flag off, the bean is forwarded instead. No consent or network check
     * happens here.
     */
    override fun flushWithTrackBean(trackBean: TrackBean) {
        if (GlobalConfigHelper.enableTrackInCurrentProcess) {
            if (trackBean.upload_type == UploadType.REALTIME.value()) {
                realTimeWorker.sendFlushWithTrackBeanMessage(trackBean)
            } else {
                worker.sendFlushWithTrackBeanMessage(trackBean)
            }
        } else {
            flushWithTrackBeanRemote(appId, trackBean)
        }
    }

    override fun notifyFlushUpload() {
        // Queues a flush-all on the timing/hash worker without checking consent, network or the
        // process flag.
        worker.sendFlushAllMessage()
    }

    override fun uploadWithTrackBean(trackBean: TrackBean) {
        logger.d(
            TAG,
            "appId=[" + appId + "] trackBean=[" + trackBean + "] " +
                    "uploadWithTrackBean " +
                    "isMainProcess=${ProcessUtil.isMainProcess()}" +
                    ", enableUploadProcess =${GlobalConfigHelper.enableTrackInCurrentProcess}"
        )

        // Uploads the bean directly without consulting the process flag. Both hosts follow the
        // bean's data type, so a type other than business or tech passes empty host strings.
        if (isCanUpload()) {
            TrackUploadWithTrackBeanTask(
                appId,
                TrackUploadHelper.getUploadHost(trackBean.data_type, remoteConfigManager),
                TrackUploadHelper.getBackupHost(trackBean.data_type),
                trackBean, remoteConfigManager
            ).run()
        }
    }

    /**
     * Order: the realtime flush message, then the all-network timing and hash tasks, then both
     * Wi-Fi-only tasks when on Wi-Fi. Example: on Wi-Fi one data type gets one message and four
     * tasks; on mobile data it gets one message and two tasks.
     */
    private fun flushAll(dataType: Int) {
        realTimeWorker.sendFlushMessage(dataType) //此处实时上传实时事件
        flushTimingAllNetEvent(dataType) //定时上传所有网络定时事件
        flushHashAllNetEvent(dataType) //hash上传所有网络定时事件
        if (NetworkUtil.isWifiNetwork(GlobalConfigHelper.context)) {
            flushTimingWifiEvent(dataType) //定时上传WiFi网络定时事件
            flushHashWifiEvent(dataType) //hash上传WiFi网络定时事件
        }
    }
}
