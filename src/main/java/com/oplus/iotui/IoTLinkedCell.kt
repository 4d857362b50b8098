/*
 * Shows a connected device as a row of battery items, one per state item, under a title. It also
 * has a more button whose click goes to clickListener.
 */
package com.oplus.iotui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class IoTLinkedCell(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {

    val mTextLinkedTitle: TextView

    init {
        View.inflate(context, R.layout.iot_linked_cell, this);
        mTextLinkedTitle = findViewById<TextView>(R.id.linked_title)!!
        findViewById<ImageView>(R.id.linked_icon)
        findViewById<TextView>(R.id.linked_more_btn)!!.setOnClickListener { clickListener?.onClick(this) }
    }

    /**
     * Read at click time, so it can be set after construction; when it is null the more button
     * does nothing.
     */
    var clickListener: View.OnClickListener? = null

    /** One battery per item (ear or box icon, level, charging), in the given order. */
    fun showBatteries(items: List<linkwidget.StateLinkTextItem>) {
        val container = findViewById<LinearLayout>(R.id.linked_battery_container)!!
        // Cleared first so each call replaces the row; an empty list leaves the row empty.
        container.removeAllViews()
        for (item in items) {
            // An iconRes of 0 means no icon before that battery.
            if (item.iconRes != 0) {
                container.addView(ImageView(context).apply { setImageResource(item.iconRes) })
            }
            container.addView(BatteryItemView(context, null).apply {
                setPower(item.level)
                setIsCharging(item.charging)
            })
        }
    }


}
