package app.dispatch2

import android.os.CountDownTimer
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.oplus.melody.ui.widget.MelodyVideoView

/**
 * The views of one video card: the video, its cover frame, the loading animation and the play
 * icon, and the timer that hides the controls while the video plays.
 */
class ImageHolder {
    @JvmField
    var imageView: ImageView? = null

    @JvmField
    var videoView: MelodyVideoView? = null

    @JvmField
    var coverImage: ImageView? = null

    @JvmField
    var animationView: LottieAnimationView? = null

    @JvmField
    var playIcon: ImageView? = null

    @JvmField
    var countDownTimer: CountDownTimer? = null
}
