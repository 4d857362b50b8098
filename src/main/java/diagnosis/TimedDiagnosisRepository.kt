/*
 * Abstract repository base that gives BaseRepository a TIME_OUT of 15000 as an Int and creates a
 * named serial executor once.
 */
package diagnosis

import app.async.SerialExecutor
import app.feature.BaseRepository

abstract class TimedDiagnosisRepository : BaseRepository(TIME_OUT.toInt()) {
    companion object {
        private val TIME_OUT: Long = 15000
        @JvmField
        val RETRY_COUNT = 0

        init {
            SerialExecutor("DiagnosisRepository")
        }
    }

}
