/*
 * Reads an Activity's tracking identity, using the TrackScreen values when the Activity implements
 * that interface.
 */
package com.oplus.nearx.track.internal.ext

import android.app.Activity
import com.oplus.nearx.visulization_assist.TrackScreen
import com.oplus.nearx.visulization_assist.TrackSerializable

fun Activity.name(): String {
    // Any other Activity falls back to its fully qualified class name.
    return if (this is TrackScreen) {
        screenName
    } else javaClass.name
}

fun Activity.screenProperties(): TrackSerializable? {
    return if (this is TrackScreen) {
        screenProperties
    } else null
}
