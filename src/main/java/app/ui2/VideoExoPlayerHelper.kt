/*
 * Keeps one ExoPlayer's video in step with the app's audio player. playVideo loads a media item
 * unless it is already loaded, and syncPlaybackWithAudio starts or pauses the video to match
 * whether PlayerController is playing. VideoPlayerListener also writes playbackState, pendingSeek,
 * seekPosition and mediaItem, and records an error position for playVideo to seek back to. While
 * player is null, playVideo only stores the item and logs.
 */
package app.ui2

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.oplus.melody.common.util.LogUtil
import soundplay.PlayerController

class VideoExoPlayerHelper {
    /**
     * Starts at STATE_IDLE and is then updated by the player listener.
     */
    val playbackState: androidx.lifecycle.MutableLiveData<Int> = androidx.lifecycle.MutableLiveData(Player.STATE_IDLE)
    var player: ExoPlayer? = null
    var trackSelectorFactory: androidx.media3.exoplayer.trackselection.ExoTrackSelection.Factory? = null
    var seekPosition = 0L
    var pendingSeek = false
    var mediaItem: MediaItem? = null

    fun playVideo(mediaItem: MediaItem) {
        this.mediaItem = mediaItem
        LogUtil.debug("VideoExoPlayerHelper", "playVideo: " + mediaItem.mediaId)
        player?.let { prepared ->
            if (prepared.currentMediaItem != null) {
                val position = prepared.currentMediaItem?.mediaId
                // Same id and no pending seek: only play/pause is resynced, without reloading, so
                // playback continues where it is.
                if (position == mediaItem.mediaId && !pendingSeek) {
                    syncPlaybackWithAudio()
                    return
                }
            }
            prepared.setMediaItem(mediaItem)
            prepared.prepare()
            // A stored position of 0 is not sought to; the flag is cleared in both cases, so only
            // a new error sets it again.
            if (pendingSeek && seekPosition != 0L) {
                prepared.seekTo(seekPosition)
            }
            pendingSeek = false
        }
    }

    /**
     * 判断是否需要播放视频，如果正在播放音频，则播放视频；反之
     */
    fun syncPlaybackWithAudio() {
        player?.let { videoPlayer ->
            val instanceLock = PlayerController.instanceLock
            val isAudioPlaying = PlayerController.getInstance().isPlaying()
            val isVideoPlaying = videoPlayer.isPlaying
            // play() and pause() are only called when the two states differ; when they match,
            // nothing changes.
            if (isAudioPlaying && !isVideoPlaying) {
                LogUtil.debug("VideoExoPlayerHelper", "Audio is playing, start video")
                videoPlayer.play()
            } else if (!isAudioPlaying && isVideoPlaying) {
                LogUtil.debug("VideoExoPlayerHelper", "Audio is paused, pause video")
                videoPlayer.pause()
            }
        }
    }

    companion object {
        @JvmField
        var sInstance: VideoExoPlayerHelper? = null
        val SPARSE_VALUE: Lazy<VideoExoPlayerHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoExoPlayerHelper() }
    }
}
