/*
 * Feeds ExoPlayer events back into a VideoExoPlayerHelper. State changes are published to its
 * LiveData and trigger an audio resync once the player is ready. Errors save the current position
 * and flag a pending seek, and media item transitions update the helper's current item. The
 * listener only changes helper fields; the reload and seek happen on the next playVideo call,
 * which clears pendingSeek. Positions are read from the player passed to the constructor, not from
 * the event.
 */
package app.ui2

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.oplus.melody.common.util.LogUtil

/**
 * 视频播放器事件监听
 */
class VideoPlayerListener(val helper: VideoExoPlayerHelper, val player: ExoPlayer) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        LogUtil.debug("VideoExoPlayerHelper", "playbackState:" + playbackState)
        // LiveData.setValue only works on the main thread, so this relies on the player delivering
        // events on the main looper.
        helper.playbackState.setValue(playbackState)
        // Only STATE_READY triggers a resync, once the video can render. IDLE, BUFFERING and ENDED
        // only publish the state.
        if (playbackState == Player.STATE_READY) {
            helper.syncPlaybackWithAudio()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Makes the next playVideo call reload and prepare the item, even with the same media id,
        // rather than only resync play/pause.
        helper.pendingSeek = true
        // Saved so the reload resumes near the failure point. For example, an error 12345 ms in
        // stores 12345, and the next playVideo calls seekTo(12345) after prepare.
        helper.seekPosition = player.currentPosition
        // Maps the numeric code to its constant name only for the log line. Codes not listed fall
        // to the last branch: 1000000 and above, such as 1000001, log as a custom error code, and
        // anything lower logs as invalid.
        val errorCodeName: String = when (val errorCode = error.errorCode) {
            PlaybackException.ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
            PlaybackException.ERROR_CODE_REMOTE_ERROR -> "ERROR_CODE_REMOTE_ERROR"
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
            PlaybackException.ERROR_CODE_TIMEOUT -> "ERROR_CODE_TIMEOUT"
            PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
            PlaybackException.ERROR_CODE_BAD_VALUE -> "ERROR_CODE_BAD_VALUE"
            PlaybackException.ERROR_CODE_INVALID_STATE -> "ERROR_CODE_INVALID_STATE"
            PlaybackException.ERROR_CODE_DISCONNECTED -> "ERROR_CODE_DISCONNECTED"
            PlaybackException.ERROR_CODE_NOT_SUPPORTED -> "ERROR_CODE_NOT_SUPPORTED"
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
            PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "ERROR_CODE_IO_NO_PERMISSION"
            PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
            PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "ERROR_CODE_DECODER_INIT_FAILED"
            PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "ERROR_CODE_DECODER_QUERY_FAILED"
            PlaybackException.ERROR_CODE_DECODING_FAILED -> "ERROR_CODE_DECODING_FAILED"
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
            PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED -> "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"
            PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
            PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
            PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
            PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
            PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
            PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "ERROR_CODE_DRM_CONTENT_ERROR"
            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
            PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
            PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "ERROR_CODE_DRM_SYSTEM_ERROR"
            PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "ERROR_CODE_DRM_DEVICE_REVOKED"
            PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
            PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
            PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
            PlaybackException.ERROR_CODE_PERMISSION_DENIED -> "ERROR_CODE_PERMISSION_DENIED"
            PlaybackException.ERROR_CODE_CONTENT_ALREADY_PLAYING -> "ERROR_CODE_CONTENT_ALREADY_PLAYING"
            PlaybackException.ERROR_CODE_END_OF_PLAYLIST -> "ERROR_CODE_END_OF_PLAYLIST"
            PlaybackException.ERROR_CODE_SKIP_LIMIT_REACHED -> "ERROR_CODE_SKIP_LIMIT_REACHED"
            PlaybackException.ERROR_CODE_NOT_AVAILABLE_IN_REGION -> "ERROR_CODE_NOT_AVAILABLE_IN_REGION"
            PlaybackException.ERROR_CODE_CONCURRENT_STREAM_LIMIT -> "ERROR_CODE_CONCURRENT_STREAM_LIMIT"
            PlaybackException.ERROR_CODE_PARENTAL_CONTROL_RESTRICTED -> "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"
            PlaybackException.ERROR_CODE_AUTHENTICATION_EXPIRED -> "ERROR_CODE_AUTHENTICATION_EXPIRED"
            PlaybackException.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED -> "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"
            PlaybackException.ERROR_CODE_SETUP_REQUIRED -> "ERROR_CODE_SETUP_REQUIRED"
            else -> if (errorCode >= 1000000) "custom error code" else "invalid error code"
        }
        // The error is only logged here; it is not shown or rethrown, and recovery waits for the
        // next playVideo call.
        LogUtil.debug("VideoExoPlayerHelper", "onPlayerError errorCodeName:" + errorCodeName + ",currentPosition:" + player.currentPosition)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        LogUtil.debug("VideoExoPlayerHelper", "onMediaItemTransition:" + mediaItem?.mediaId)
        // Tracks what the player is actually on, including null when its playlist becomes empty,
        // so this can differ from the item last passed to playVideo.
        helper.mediaItem = mediaItem
    }
}
