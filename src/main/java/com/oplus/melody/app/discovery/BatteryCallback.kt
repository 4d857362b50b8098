package com.oplus.melody.app.discovery

import android.graphics.drawable.ClipDrawable
import android.view.Gravity
import android.widget.ImageView

/**
 * The one bud present (ConnectionState.setBudsImage): of a picture of both buds, only the left half
 * (left) or the right half shows.
 */
class BatteryCallback(private val left: Boolean) {
    fun apply(image: ImageView) {
        val drawable = image.drawable ?: return
        image.setImageDrawable(ClipDrawable(drawable, if (left) Gravity.START else Gravity.END, ClipDrawable.HORIZONTAL).apply { level = 5000 })
        image.setImageLevel(5000)
    }
}
