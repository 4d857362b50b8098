/*
 * Listens to one connected controller and turns its playback events into playState and mediaItems
 * updates on the shared PlayerController. IDLE and BUFFERING come from onPlaybackStateChanged, and
 * PLAYING and PAUSE come from onIsPlayingChanged.
 */
package soundplay

import androidx.media3.session.MediaController
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.oplus.melody.common.util.LogUtil
import app.melody.actions.PlayState

class PlayerListener(val playerController: PlayerController, val mediaController: MediaController) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        LogUtil.d("PlayerController", "onPlaybackStateChanged, playbackState:$playbackState")
        when (playbackState) {
            // States 1 and 4 both show as IDLE. PLAYING and PAUSE are set only from onIsPlayingChanged, so any
            // other state leaves playState unchanged.
            1, 4 -> playerController.playState.value = PlayState.IDLE
            2 -> playerController.playState.value = PlayState.BUFFERING
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        LogUtil.d("PlayerController", "onPlayerError, error:$error")
        // Stops the controller this listener was attached to, moving it to STATE_IDLE.
        mediaController.stop()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        LogUtil.d("PlayerController", "onMediaItemTransition, mediaItem:${mediaItem?.mediaId},reason:$reason")
        // A null item keeps the last one in mediaItems.
        if (mediaItem != null) {
            playerController.mediaItems.value = mediaItem
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        LogUtil.d("PlayerController", "onIsPlayingChanged, isPlaying:$isPlaying")
        // The state is read through playerController.controller, not this listener's own
        // mediaController. A pause while buffering leaves playState at BUFFERING.
        if (playerController.controller?.playbackState == Player.STATE_READY) {
            playerController.playState.value = if (isPlaying) PlayState.PLAYING else PlayState.PAUSE
        }
    }
}
