/*
 * Glide target that shows a loaded bitmap in the given image view and then, off the main thread,
 * runs a CarouselTaskSupplier over the bitmap with the status bar height. The result is delivered
 * to StatusBarColorCallback on the main executor.
 */
package app.soundplaying

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.async.ThreadUtils
import app.about.CallbackConsumer
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.oplus.melody.common.util.LogUtil
import util.StatusBarUtil
import java.util.concurrent.CompletableFuture
import carousel.CarouselTaskSupplier

class StatusBarIconTarget(@JvmField val imageView: ImageView, @JvmField val panel: SoundPlayingFragment) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
        val context = panel.context
        // This step is skipped when the fragment has no context or the status bar height is zero
        // or less; the image is still set in both cases.
        if (context != null) {
            val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
            if (statusBarHeight <= 0) {
                LogUtil.v("SoundPlayingFragment", "updateStatusBarIconColor: statusBarHeight is 0, skip")
                return
            }
            CompletableFuture.supplyAsync(
                CarouselTaskSupplier(statusBarHeight, 2, resource)
            ).whenCompleteAsync(CallbackConsumer(StatusBarColorCallback(panel, statusBarHeight), 21),
                ThreadUtils.ThreadHolder.mainExecutor
            )
        }
    }
}
