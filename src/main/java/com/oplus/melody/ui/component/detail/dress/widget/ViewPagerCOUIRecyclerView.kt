/*
 * Decides, for each touch gesture, whether the parent may intercept it. On ACTION_DOWN (0) it
 * records the pointer and start position and asks the parent not to intercept; on ACTION_MOVE (2)
 * it measures that pointer's movement: a mostly horizontal move releases the parent, while a move
 * with vertical travel keeps the parent blocked and marks the gesture as vertical. Every other
 * action goes straight to normal dispatch.
 */
package com.oplus.melody.ui.component.detail.dress.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.COUIRecyclerView
import kotlin.math.abs

/**
 * 在此RecyclerView上水平滑动时将父ViewPager设置为可拖动
 */
class ViewPagerCOUIRecyclerView(context: Context, attrs: AttributeSet?) : COUIRecyclerView(context, attrs) {
    private var activePointerId = 0
    private var lastX = 0f
    private var startX = 0f
    private var downY = 0f
    private var isVerticalMove = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Masking with 0xff drops the pointer-index bits, so 0 and 2 match down and move for any
        // pointer.
        val action = ev.action and 0xff
        if (action != 0) {
            if (action == 2) {
                val findPointerIndex = ev.findPointerIndex(activePointerId)
                if (findPointerIndex >= 0) {
                    val x = ev.getX(findPointerIndex)
                    val y = ev.getY(findPointerIndex)
                    val dx: Float = x - lastX
                    // dy is measured from the down position, not the previous move, so vertical
                    // travel adds up over the whole gesture.
                    val dy: Float = y - downY
                    val absDx: Float = abs(dx)
                    val absDy: Float = abs(dy)
                    // Horizontal means |dx| exceeds twice |dy|: dx 10 with dy 4 gives 5 > 4 and
                    // counts, dx 10 with dy 6 does not.
                    if (absDx > 0.0f && absDx * 0.5f > absDy) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        lastX = startX + if (dx > 0.0f) 0.0f else -0.0f
                        // Before any vertical move in this gesture, returning false skips super,
                        // so the list does not receive this move and the parent can take it.
                        if (!isVerticalMove) {
                            return false
                        }
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else if (absDy > 0.0f) {
                        parent.requestDisallowInterceptTouchEvent(true)
                        isVerticalMove = true
                    }
                }

            }
        }else {
            activePointerId = ev.getPointerId(0)
            lastX = ev.x
            val x = lastX
            startX = x
            downY = ev.y
            parent.requestDisallowInterceptTouchEvent(true)
            isVerticalMove = false
        }
        return super.dispatchTouchEvent(ev)
    }
}
