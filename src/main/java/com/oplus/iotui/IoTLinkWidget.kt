/*
 * Switches between two child cells for a device link: the linking cell for the connecting and
 * disconnected states, and the linked cell for the battery view once connected. Each show method
 * hides one cell and shows the other before filling it, so only one cell is visible after any of
 * them. Title styling goes to both cells' titles, so it carries over when the state changes.
 */
package com.oplus.iotui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class IoTLinkWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val tag: String = "IoTLinkWidget"
    val linkingCell: IoTLinkingCell
    val linkedCell: IoTLinkedCell

    init {
        View.inflate(context, R.layout.iot_link_widget, this)
        // Both cells must be in iot_link_widget; a missing id throws here.
        linkingCell = findViewById<IoTLinkingCell>(R.id.iot_linking_cell)!!
        linkedCell = findViewById<IoTLinkedCell>(R.id.iot_linked_cell)!!
    }

    fun setReconnectListener(clickListener: OnClickListener?) {
        linkingCell.setReconnectListener(clickListener)
    }

    /** Connected: the batteries of [items]; [title] (may be null) above them when [single] battery. */
    fun showBatteryState(title: String?, items: List<linkwidget.StateLinkTextItem>, single: Boolean) {
        linkingCell.visibility = GONE
        linkedCell.visibility = VISIBLE
        linkedCell.mTextLinkedTitle.text = title
        // With several batteries, or with no title, the title is hidden, though its text is still
        // set.
        linkedCell.mTextLinkedTitle.visibility = if (single && title != null) VISIBLE else GONE
        linkedCell.showBatteries(items)
    }

    /** Connecting: title and text, no reconnect action. */
    fun showConnectingState(title: String?, body: String?) {
        linkedCell.visibility = GONE
        linkingCell.visibility = VISIBLE
        linkingCell.showState(title, body, false)
    }

    /** Disconnected: title and text, with the reconnect action. */
    fun showDisconnectedState(title: String?, body: String?) {
        linkedCell.visibility = GONE
        linkingCell.visibility = VISIBLE
        linkingCell.showState(title, body, true)
    }

    fun setTitleTextAppearance(id: Int) {
        linkedCell.mTextLinkedTitle.setTextAppearance(id)
        linkingCell.mTextLinkTitle.setTextAppearance(id)
    }

    fun setTitleTextColor(color: Int) {
        linkedCell.mTextLinkedTitle.setTextColor(color)
        linkingCell.mTextLinkTitle.setTextColor(color)
    }
}
