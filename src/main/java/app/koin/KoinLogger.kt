package app.koin

import com.oplus.melody.common.util.LogUtil
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

private const val TAG: String = "KoinModule"

class KoinLogger : Logger {
    /** 0 forwards messages to [LogUtil], 1 drops them. */
    private val variant: Int

    constructor(level: Level) : super(level) {
        variant = 0
    }

    /**
     * The no-argument form passes Level.NONE and sets variant 1, so nothing is logged.
     */
    constructor() : super(Level.NONE) {
        variant = 1
    }

    override fun display(level: Level, msg: String) {
        when (variant) {
            // Ordinals 0, 1 and 2 go to debug, info and verbose. Any other ordinal logs as error.
            0 -> when (level.ordinal) {
                0 -> LogUtil.d(TAG, msg)
                1 -> LogUtil.i(TAG, msg)
                2 -> LogUtil.v(TAG, msg)
                else -> LogUtil.e(TAG, msg)
            }
            else -> Unit
        }
    }
}
