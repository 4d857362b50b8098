/*
 * Configures crash handling for the tracking module: no key-value properties, a fixed version
 * string, and a filter judged from the throwable's stack text and the tracking package name.
 */
package com.oplus.nearx.track.internal.autoevent

import La.o_2
import com.oplus.nearx.track.IExceptionProcess
import com.oplus.nearx.track.internal.utils.getStackMsg
import com.oplus.nearx.visulization_assist.TrackSerializable

class StatExceptionProcess : IExceptionProcess {

    override val kvProperties: TrackSerializable? = null

    override val moduleVersion: String = "3.4.27.1"

    override fun filter(t: Thread, e: Throwable): Boolean {
        return o_2.t0(e.getStackMsg(), "com.oplus.nearx.track")
    }
}
