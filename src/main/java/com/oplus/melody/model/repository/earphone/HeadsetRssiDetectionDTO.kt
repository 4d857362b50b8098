package com.oplus.melody.model.repository.earphone

import android.os.Parcelable
import com.oplus.melody.common.data.ObjectCopier
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so an empty instance can be built and parcelled.
 */
@Parcelize
data class HeadsetRssiDetectionDTO(
    var name: String? = null,
    var address: String? = null,
    var showInfo: String? = null,
    var rssi: Float = 0f,
    var adjustRssi: Float = 0f,
    var averageRssi: Float = 0f,
    var gestureType: Int = 0
) : ObjectCopier(), Parcelable
