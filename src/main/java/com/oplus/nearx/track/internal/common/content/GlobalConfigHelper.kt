package com.oplus.nearx.track.internal.common.content

import android.content.Context
import com.oplus.nearx.track.internal.common.TrackEnv

/** The SDK's process-wide settings, set by TrackApi.staticInit. */
object GlobalConfigHelper {
    lateinit var context: Context

    /** Whether this process records and uploads itself (else it hands work to the providers). */
    @Volatile
    var enableTrackInCurrentProcess: Boolean = true

    var env: TrackEnv = TrackEnv.RELEASE

    /** The region mark ("CN", "IN"...) the app gave. */
    var feedbackRegion: String = ""

    /** Whether the user allowed the app to use the network (uploads wait until then). */
    @Volatile
    var ctaOpen: Boolean = true

    fun isCtaOpen(): Boolean = ctaOpen
}

/** Runs a log line that shows a request url only in the test environment. */
inline fun safeLogWithUrl(block: () -> Unit) {
    if (GlobalConfigHelper.env == TrackEnv.TEST) {
        block()
    }
}
