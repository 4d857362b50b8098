package touch

import android.view.MotionEvent

/**
 * Sees a touch event before the view does; returns true when it consumed the event.
 */
interface TouchInterceptor {
    fun dispatchTouchEvent(event: MotionEvent?): Boolean
}
