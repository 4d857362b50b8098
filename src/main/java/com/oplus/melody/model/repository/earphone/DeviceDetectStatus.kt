/*
 * Holds a device type and a detection status code, and classifies the status as an error or not.
 */
package com.oplus.melody.model.repository.earphone

import com.oplus.melody.common.data.ObjectCopier

class DeviceDetectStatus(var deviceType: Int = DEVICE_TYPE_NULL,
                         var detectStatus: Int = DETECT_STATUS_INITIAL) : ObjectCopier() {

    companion object {
        const val DEVICE_TYPE_NULL = 255

        const val DETECT_STATUS_INITIAL = 0
        const val DETECT_STATUS_SUCCESS = 1
        const val DETECT_STATUS_FORCE_END = 6
    }

    /**
     * Any status other than 0, 1 or 6 counts as an error. For example, status 2 returns true,
     * while a forced end (6) returns false.
     */
    fun isDetectError(): Boolean {
        return detectStatus != DETECT_STATUS_INITIAL && detectStatus != DETECT_STATUS_SUCCESS && detectStatus != DETECT_STATUS_FORCE_END
    }
}
