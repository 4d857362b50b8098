package com.oplus.nearx.track.internal.utils

import android.content.Context
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

/**
 * Which gated track types (passive ones, 2 and 4...) the app has turned on: a bit mask, kept in
 * the SDK's preferences. No type is on until the app turns it on.
 */
object TrackTypeHelper {
    private const val PREFS = "track_sdk_track_type"

    @Volatile
    var lastedTrackTypeBinary: Int = 0
        private set

    /** Reads the mask the app last saved. */
    fun checkTrackType() {
        lastedTrackTypeBinary = GlobalConfigHelper.context
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("track_type", 0)
    }

    fun setTrackTypeEnable(trackType: Int, enable: Boolean) {
        checkTrackType()
        val mask = if (enable) lastedTrackTypeBinary or trackType else lastedTrackTypeBinary and trackType.inv()
        GlobalConfigHelper.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putInt("track_type", mask).apply()
        lastedTrackTypeBinary = mask
    }

    /** The types whose bits are set, e.g. 6 gives [2, 4]. */
    fun parasTrackTypeList(binary: Int): List<Int> =
        (0 until 31).map { 1 shl it }.filter { binary and it != 0 }
}
