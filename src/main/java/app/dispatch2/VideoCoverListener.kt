/*
 * Updates a video item's cover image, loading animation, play icon and countdown timer, all held
 * in one ImageHolder, as the video view reports rendering, info, size and play-state changes. Each
 * holder field is reached through a safe call, so a missing view or timer is skipped.
 */
package app.dispatch2

import android.graphics.Bitmap
import android.view.View
import com.oplus.melody.ui.widget.MelodyVideoView

class VideoCoverListener(val holder: ImageHolder) : MelodyVideoView.VideoListener {
    override fun onRenderingStart() {
        holder.coverImage?.visibility = View.INVISIBLE
    }

    override fun onInfo(what: Int) {
        // Code 701 shows and starts the animation, and 702 stops and hides it; any other code
        // changes nothing.
        if (what == 701) {
            holder.animationView?.playAnimation()
            holder.animationView?.visibility = View.VISIBLE
            return
        }
        if (what == 702) {
            holder.animationView?.cancelAnimation()
            holder.animationView?.visibility = View.GONE
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        val params = holder.coverImage?.layoutParams
        params?.width = width
        params?.height = height
        // Reassigning the params, rather than only mutating them, makes the view lay out again at
        // the new size; with no cover image, params is null and nothing changes.
        holder.coverImage?.layoutParams = params
    }

    override fun onPlayStateChanged(what: Int) {
        val holder: ImageHolder = holder
        // States not listed below leave the views and timer untouched.
        when (what) {
            -1 -> {
                holder.countDownTimer?.cancel()
                holder.animationView?.playAnimation()
                holder.animationView?.visibility = View.VISIBLE
                holder.playIcon?.visibility = View.GONE
            }
            4, 5 -> {
                holder.playIcon?.setImageResource(2131231984)
                holder.countDownTimer?.cancel()
                holder.playIcon?.visibility = View.VISIBLE
            }
            3 -> {
                holder.animationView?.visibility = View.GONE
                holder.animationView?.cancelAnimation()
                holder.playIcon?.setImageResource(2131231980)
                holder.countDownTimer?.cancel()
                // Cancel then start restarts the countdown from its full length instead of leaving
                // an earlier run going.
                holder.countDownTimer?.start()
            }
            2 -> {
                holder.animationView?.visibility = View.GONE
                holder.animationView?.cancelAnimation()
                val bitmap: Bitmap? = holder.videoView?.getFirstFrameBitmap()
                // Without a first-frame bitmap the cover keeps its current visibility and image.
                if (bitmap != null) {
                    holder.coverImage?.visibility = View.VISIBLE
                    holder.coverImage?.setImageBitmap(bitmap)
                }
                holder.playIcon?.visibility = View.VISIBLE
                holder.playIcon?.setImageResource(2131231984)
                holder.countDownTimer?.cancel()
            }
        }
    }
}
