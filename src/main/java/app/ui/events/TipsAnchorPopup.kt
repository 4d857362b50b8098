/*
 * A tooltip that tracks an anchor view. setTipsAnchor records the anchor's window y and the time,
 * then registers a pre-draw listener on the anchor's view tree, moving it off any previous anchor.
 * Passing null unregisters the listener, forgets the anchor and cancels any pending post of
 * dismissRunnable on the main-thread handler. isFullyVisible tests the anchor's current on-screen
 * state.
 */
package app.ui.events

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.e_2
import com.oplus.melody.common.util.LogUtil
import tooltips.BaseToolTips

public class TipsAnchorPopup : BaseToolTips {
    val handler: Handler

    val preDrawListener: ScrollPollPreDrawListener
    public val dismissRunnable: e_2

    var anchorView: View? = null
    var anchorY = 0
    val locationBuffer: IntArray
    var anchorVisible = false
    var anchorTime: Long = 0

    public constructor(context: Context) : super(context, 0) {
        handler = Handler(Looper.getMainLooper())

        preDrawListener = ScrollPollPreDrawListener(this)
        this.locationBuffer = IntArray(2)
        dismissRunnable = e_2(this,22)
    }

    /**
     * True only when the anchor's visible rect starts at its own top, its bottom is positive and
     * its window y is positive; with no anchor the rect stays empty, so the result is false.
     */
    val isFullyVisible: Boolean
        get() {
            val localRect = Rect()
            if (anchorView != null) {
                anchorView!!.getLocalVisibleRect(localRect)
            }
            val location = locationBuffer
            if (anchorView != null) {
                anchorView!!.getLocationInWindow(location)
            }
            val y: Int = location[1]
            val isFullVisibleRect = localRect.top == 0 && localRect.bottom > 0 && y > 0
            if (!isFullVisibleRect) {
                LogUtil.v("MelodyCOUIToolTips", "isFullVisibleRect = " + isFullVisibleRect + ", rect: " + localRect + ", y: " + y)
            }
            return isFullVisibleRect
        }

    public fun setTipsAnchor(anchor: View?) {
        LogUtil.d("MelodyCOUIToolTips", "setTipsAnchor, anchor = " + anchor)
        val listener: ScrollPollPreDrawListener = this.preDrawListener
        if (anchor != null) {
            // Detach from the old anchor first so the one listener instance is never registered on
            // two view trees at once.
            this.anchorView?.getViewTreeObserver()?.removeOnPreDrawListener(listener)
            anchorTime = System.currentTimeMillis()
            anchorView = anchor
            anchorView!!.getLocationInWindow(locationBuffer)
            anchorY = locationBuffer[1]
            val anchorView: View? = this.anchorView
            val vto: ViewTreeObserver? =
                if (anchorView == null) null else anchorView.getViewTreeObserver()
            if (vto != null) {
                vto.addOnPreDrawListener(listener)
                return
            }
        }

        val anchorView2: View? = this.anchorView
        if (anchorView2 != null) {
            val vto2: ViewTreeObserver? = anchorView2.getViewTreeObserver()
            if (vto2 != null) {
                vto2.removeOnPreDrawListener(listener)
            }
        }
        this.anchorView = null
        handler.removeCallbacks(dismissRunnable)
    }
}
