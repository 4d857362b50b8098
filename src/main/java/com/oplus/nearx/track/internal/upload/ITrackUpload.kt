/*
 * Declares the upload operations for tracked events: flushing stored events by upload and data
 * type, scheduling checked flushes, and sending single beans. Unspecified types default to timing
 * uploads of business data.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean

internal interface ITrackUpload {
    fun flush(uploadType: Int = UploadType.TIMING.value(), dataType: Int = DataType.BIZ.value())
    fun flushAll()
    fun flushCache()
    fun flushChecked(count:Int,uploadType: Int = UploadType.TIMING.value(),dataType: Int = DataType.BIZ.value())
    fun flushWithTrackBean(trackBean: TrackBean)
    fun notifyFlushUpload()
    fun uploadWithTrackBean(trackBean: TrackBean)
}
