/*
 * Passes its error code to BaseRepository. The companion shares an UNKNOWN instance built with -1
 * and one ObservableValue of Boolean.
 */
package app.result

import app.feature.BaseRepository
import app.service.speech.ObservableValue

class SentinelResult(errorCode: Int) : BaseRepository(errorCode) {

    companion object {
        @JvmField
        val UNKNOWN = SentinelResult(-1)
        @JvmField
        val booleanHolder = ObservableValue<Boolean>()
    }
}
