package soundplay

import androidx.media3.session.MediaController
import app.util.convert.n_2
import app.util.convert.v_2
import app.util.convert.x_2
import com.oplus.melody.common.util.LogUtil
import app.melody.actions.PlayState

class PlayerListener(val playerController: PlayerController, val mediaController: MediaController) : x_2.c_2 {

    override fun Q(playbackState: Int) {
        LogUtil.d("PlayerController", "onPlaybackStateChanged, playbackState:$playbackState")
        when (playbackState) {
            // States 1 and 4 both show as IDLE. PLAYING and PAUSE are set only from u0, so any
            // other state leaves playState unchanged.
            1, 4 -> playerController.playState.l(PlayState.IDLE)
            2 -> playerController.playState.l(PlayState.BUFFERING)
        }
    }

    override fun f(error: v_2) {
        LogUtil.d("PlayerController", "onPlayerError, error:$error")
        mediaController.v()
    }

    override fun f0(reason: Int, mediaItem: n_2?) {
        LogUtil.d("PlayerController", "onMediaItemTransition, mediaItem:${mediaItem?.a},reason:$reason")
        // A null item keeps the previous value.
        if (mediaItem != null) {
            playerController.mediaItems.l(mediaItem)
        }
    }

    override fun u0(isPlaying: Boolean) {
        LogUtil.d("PlayerController", "onIsPlayingChanged, isPlaying:$isPlaying")
        // The playing flag is applied only while the controller reports state 3, and ignored
        // otherwise.
        if (playerController.controller?.a() == 3) {
            playerController.playState.l(if (isPlaying) PlayState.PLAYING else PlayState.PAUSE)
        }
    }
}
