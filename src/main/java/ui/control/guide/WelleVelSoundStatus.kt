/*
 * Plays guide audio through the shared AudioPlayer singleton in response to device command
 * results. onStatusChanged ignores results for any page other than viewModel.guideMode, records
 * the operation in playState, and by operation and status pauses, resumes or starts cachedFileA or
 * cachedFileB while toggling guide visibility. Audio focus is requested before resuming or
 * starting and abandoned in releasePlay, always through the same lazily built listener. Player
 * state 2 and 3 gate the transitions: pause acts only from 2 and sets 3, and resume acts only from
 * 3 and sets 2.
 */
package ui.control.guide

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import androidx.lifecycle.Observer
import app.wellevel.CommandStatus
import app.playtone.AudioFocusListener
import com.oplus.melody.common.util.AudioPlayer
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.AudioFocusManager
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel
import kotlin.jvm.internal.FunctionAdapter
import java.io.File
import java.util.concurrent.CompletableFuture

class WelleVelSoundStatus(
    mGuideViewModel: WelleVelViewModel
) : WelleVelStatus() {

    val viewModel: WelleVelViewModel
    /**
     * Holds the last accepted operation even when that operation triggered nothing.
     */
    var playState = 0
    /**
     * Built on first access and reused, so requestFocus and abandonFocus receive the same listener
     * instance.
     */
    val audioFocusListener: Lazy<Any> = lazy(
        fun(): Any = AudioFocusListener(
            this, 2
        )
    )
    var cachedFileA: File? = null
    var cachedFileB: File? = null

    init {
        this.viewModel = mGuideViewModel
    }

    override fun handleAction(action: Int) {
        // Action 0 pauses and action 1 stops and releases the player; other actions do nothing.
        if (action == 0) {
            pausePlay()
        } else if (action == 1) {
            LogUtil.i("WelleVelSoundStatus", "stopPlay: ")
            AudioPlayer.AudioPlayerHolder.instance.stop()
            releasePlay()
        }
    }

    override fun onStatusChanged(commandStatus: CommandStatus) {
        val gestureMode: Int = viewModel.guideMode
        if (commandStatus.pageIndex != gestureMode) {
            LogUtil.d(
                "WelleVelSoundStatus",
                "invalid commandStatus:$commandStatus"
            )
            return
        }
        LogUtil.i("WelleVelSoundStatus", "onStatusChanged: $commandStatus")
        this.playState = commandStatus.operation
        val status: Int = commandStatus.operationStatus
        // Dispatch by operation then status: 0 pauses and hides on status 0, and resumes and shows
        // on 2; 1 resumes on 0; 2 stops and plays B on 0, and plays A on 2; 3 and 4 resume on 2; 7
        // stops and plays A on 0, and plays B on 2. Every other combination returns with no
        // change.
        if (this.playState != 0) {
            if (this.playState != 1) {
                if (this.playState != 2) {
                    if (this.playState != 3) {
                        if (this.playState == 4) {
                            if (status == 2) {
                                resumePlay()
                                viewModel.setGuideVisible(true)
                                return
                            }
                            return
                        } else if (this.playState == 7) {
                            if (status == 0) {
                                LogUtil.i("WelleVelSoundStatus", "stopPlay: ")
                                AudioPlayer.AudioPlayerHolder.instance.stop()
                                startPlay(cachedFileA)
                                viewModel.setGuideVisible(true)
                                return
                            } else if (status == 2) {
                                startPlay(cachedFileB)
                                viewModel.setGuideVisible(true)
                                return
                            } else {
                                return
                            }
                        } else {
                            return
                        }
                    }
                    if (status == 2) {
                        resumePlay()
                        viewModel.setGuideVisible(true)
                        return
                    }
                    return
                } else if (status == 0) {
                    LogUtil.i("WelleVelSoundStatus", "stopPlay: ")
                    AudioPlayer.AudioPlayerHolder.instance.stop()
                    startPlay(cachedFileB)
                    viewModel.setGuideVisible(true)
                    return
                } else if (status == 2) {
                    startPlay(cachedFileA)
                    viewModel.setGuideVisible(true)
                    return
                } else {
                    return
                }
            }
            if (status == 0) {
                resumePlay()
                viewModel.setGuideVisible(true)
                return
            }
            return
        } else if (status == 0) {
            pausePlay()
            viewModel.setGuideVisible(false)
            return
        } else if (status == 2) {
            resumePlay()
            viewModel.setGuideVisible(true)
            return
        } else {
            return
        }
    }

    /**
     * Equality and hash come from the wrapped function, so two wrappers around the same lambda are
     * equal.
     */
    class ObserverWrapper(lambda: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        val function: (Any?) -> Unit

        init {
            function = lambda
        }

        override fun onChanged(t: Any?) {
            function.invoke(t)
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            if (other !is Observer<*> || other !is FunctionAdapter) {
                return false
            }
            return (getFunctionDelegate() == other.getFunctionDelegate())
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }
    }

    companion object {
        fun pausePlay() {
            LogUtil.i("WelleVelSoundStatus", "pausePlay: ")
            val player: AudioPlayer = AudioPlayer.AudioPlayerHolder.instance
            val mediaPlayer: MediaPlayer? = player.mediaPlayer
            if (mediaPlayer != null && player.state == 2) {
                // State is set to 3 before pausing, so a pause that throws still leaves the player
                // marked as paused.
                player.state = 3
                try {
                    mediaPlayer.pause()
                } catch (e: Exception) {
                    LogUtil.e("MelodyMediaPlayer", "pauseMediaPlayer", e)
                }
            }
        }
    }

    fun releasePlay() {
        LogUtil.i("WelleVelSoundStatus", "releasePlay: ")
        val player: AudioPlayer = AudioPlayer.AudioPlayerHolder.instance
        // Stops only a player in state 2; focus is abandoned and the player released whatever its
        // state.
        if (player.state == 2) {
            player.stop()
        }
        AudioFocusManager.AudioFocus.abandonFocus(
            audioFocusListener.value as AudioManager.OnAudioFocusChangeListener,
            "WelleVelSoundStatus"
        )
        player.release()
    }

    fun resumePlay() {
        LogUtil.i("WelleVelSoundStatus", "resumePlay: ")
        // Focus is requested even when there is nothing to resume.
        AudioFocusManager.AudioFocus.requestFocus(
            audioFocusListener.value as AudioManager.OnAudioFocusChangeListener,
            "WelleVelSoundStatus"
        )
        val player: AudioPlayer = AudioPlayer.AudioPlayerHolder.instance
        val mediaPlayer: MediaPlayer? = player.mediaPlayer
        if (mediaPlayer != null && player.state == 3) {
            player.state = 2
            AudioPlayer.startPlayer(mediaPlayer)
        }
    }

    fun startPlay(file: File?): CompletableFuture<Boolean> {
        LogUtil.i("WelleVelSoundStatus", "startPlay: " + (file?.name))
        AudioFocusManager.AudioFocus.requestFocus(
            audioFocusListener.value as AudioManager.OnAudioFocusChangeListener,
            "WelleVelSoundStatus"
        )
        // A null file still requests focus but leaves the player and guideFile untouched and
        // yields a future completed with false.
        if (file != null) {
            viewModel.guideFile = file
            return AudioPlayer.AudioPlayerHolder.instance.createPlayer(Uri.fromFile(file))
        }
        return CompletableFuture.completedFuture(false)
    }
}
