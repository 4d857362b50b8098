/*
 * Shows a device that is connecting or disconnected, with a title, a body text and a reconnect
 * text that showState makes visible only when reconnecting is allowed. The constructor gives the
 * reconnect text a ripple background. It also gives it a click handler that forwards to whatever
 * listener setReconnectListener last stored. The other methods set the content and style of the
 * body and reconnect texts. The title is styled through IoTLinkWidget.
 */
package com.oplus.iotui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.StateSet
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class IoTLinkingCell(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val mTextLinkTitle: TextView
    private val linkingBodyText: TextView
    private val linkAgainText: TextView
    /**
     * Settable only through setReconnectListener; read on each click, so a listener set after
     * construction still takes effect.
     */
    var reconnectListener: OnClickListener? = null
        private set

    init {
        View.inflate(context, R.layout.iot_linking_cell, this);
        mTextLinkTitle = findViewById<TextView>(R.id.linking_title)!!
        linkAgainText = findViewById<TextView>(R.id.linking_again)!!
        linkingBodyText = findViewById<TextView>(R.id.linking_body)!!

        val disable = (context.getResources().getColor(R.color.connection_selector_against_color))
        val trueList = IntArray(2)
        val borderState0 = RIPPLE_COLOR
        // The disabled state maps to RIPPLE_COLOR, and every other state, through the wildcard,
        // maps to connection_selector_against_color, so an enabled button ripples in that colour.
        val falseList = arrayOf(intArrayOf(-android.R.attr.state_enabled), StateSet.WILD_CARD)
        trueList[0] = RIPPLE_COLOR;
        trueList[1] = disable;
        val colorStateList = ColorStateList(falseList, trueList)
        // The content layer is a solid RIPPLE_COLOR fill, and the ShapeDrawable with no shape set
        // acts as a mask covering the whole bounds.
        val defaultDrawable = ColorDrawable(borderState0)
        val styleDrawable = ShapeDrawable()
        val down = RippleDrawable(colorStateList, defaultDrawable, styleDrawable)
        val paddingX = context.getResources().getDimensionPixelOffset(R.dimen.connection_selector_border_padding_x)
        val paddingY = context.getResources().getDimensionPixelOffset(R.dimen.connection_selector_border_padding_y)
        // The x padding goes on the left and right and the y padding on the top and bottom; as
        // part of the background, it pads the reconnect text.
        down.setPadding(paddingX, paddingY, paddingX, paddingY)
        linkAgainText.background = down
        linkAgainText.setOnClickListener {
            reconnectListener?.onClick(it)
        }
    }

    /**
     * 设置重连点击监听器
     */
    public fun setReconnectListener(listener: OnClickListener?) {
        reconnectListener = listener
    }


    /** Shows the state's title and text; the reconnect action only where the device can be reconnected. */
    fun showState(title: String?, body: String?, canReconnect: Boolean) {
        mTextLinkTitle.text = title
        linkingBodyText.text = body
        // GONE rather than INVISIBLE, so in the connecting state the action takes no space.
        linkAgainText.visibility = if (canReconnect) View.VISIBLE else View.GONE
    }

    /**
     * 设置重连文字风格
     */
    public fun setLinkAgainTextAppearance(resid: Int) {
        linkAgainText.setTextAppearance(resid)
    }

    /**
     * 设置重连文字颜色
     */
    public fun setLinkAgainTextThemeColor(color: Int) {
        // A later setLinkAgainTextAppearance whose style sets a text colour replaces this colour.
        linkAgainText.setTextColor(color)
    }

    /**
     * 设置重连文字  typeface
     */
    public fun setLinkAgainTextTypeface(typeface: Typeface) {
        linkAgainText.setTypeface(typeface);
    }


    /**
     * 设置点链接文字风格
     */
    public fun setLinkingBodyTextAppearance(resid: Int) {
        linkingBodyText.setTextAppearance(resid)
    }


    /**
     * 设置点链接文字颜色
     */
    public fun setLinkingBodyTextColor(color: Int) {
        linkingBodyText.setTextColor(color)
    }

    private companion object {
        /** The colour of the reconnect button's press ripple. */
        const val RIPPLE_COLOR = 0x1F000000
    }
}
