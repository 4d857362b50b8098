package app.koin

import G2.e_2
import com.oplus.melody.common.util.LogUtil
import yb.a_2

private const val TAG: String = "KoinModule"

class KoinLogger : e_2 {
    /** 0 forwards messages to [LogUtil], 1 drops them. */
    private val variant: Int

    constructor(level: a_2) : super(level) {
        variant = 0
    }

    /**
     * The no-argument form passes a_2.NONE and sets variant 1, so nothing is logged.
     */
    constructor() : super(a_2.NONE) {
        variant = 1
    }

    override fun b(level: a_2, msg: String) {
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
