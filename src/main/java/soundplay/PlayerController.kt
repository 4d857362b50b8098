/*
 * Holds one shared Media3 MediaController bound to MelodyMediaSessionService and mirrors its
 * playback and timer state in LiveData for the UI. Queue and transport methods go through the
 * nullable controller and do nothing until connect has stored it. On connection a PlayerListener
 * is attached to update playState and mediaItems, and the MediaSessionCallback given to the
 * builder updates the timer fields. getInstance returns one lazily created instance.
 */
package soundplay

import android.content.ComponentName
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.heytap.headset.HeyMelodyApplication
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.soundplay.MelodyMediaSessionService
import com.oplus.melody.model.repository.soundplay.TimerItem
import java.util.concurrent.CompletableFuture
import app.melody.actions.PlayState

class PlayerController {
    /**
     * The in-flight or last build; connect waits on it while it is not done rather than starting a
     * second build.
     */
    var connectFuture: ListenableFuture<MediaController>? = null
    var controller: MediaController? = null
    @JvmField
    val playState: MutableLiveData<PlayState> = MutableLiveData(PlayState.IDLE)
    @JvmField
    val timerState: MutableLiveData<Int> = MutableLiveData(0)
    @JvmField
    val remainingTime: MutableLiveData<Long> = MutableLiveData(0L)
    @JvmField
    val timerValue: MutableLiveData<Int> = MutableLiveData(0)
    @JvmField
    val mediaItems: MutableLiveData<MediaItem> = MutableLiveData()

    /**
     * Clears the queue only when connected, then appends each item in order. A null list only
     * clears, and a null controller does nothing.
     */
    fun clearAndSetMediaItems(mediaItems: List<MediaItem>?) {
        LogUtil.d("PlayerController", "clearAndSetMediaItems")
        controller?.let { mediaController ->
            if (!mediaController.isConnected) {
                LogUtil.w("MediaController", "The controller is not connected. Ignoring clearMediaItems().")
            } else {
                mediaController.clearMediaItems()
            }
        }
        mediaItems?.forEach { controller?.addMediaItem(it) }
    }

    /** The controller's queue, under the name the playlist hub reads it. */
    fun getCurrentMediaItems(): ArrayList<MediaItem> = getMediaItems()

    /**
     * Copies the queue by index from 0 to mediaItemCount-1, so a null controller or an empty queue
     * yields an empty list.
     */
    fun getMediaItems(): ArrayList<MediaItem> {
        val mediaItemsList = ArrayList<MediaItem>()
        val itemCount = controller?.mediaItemCount ?: 0
        var i = 0
        while (i < itemCount) {
            controller?.let { mediaController -> mediaItemsList.add(mediaController.getMediaItemAt(i)) }
            i++
        }
        return mediaItemsList
    }

    /**
     * Completes with true once a controller is connected and with false if the build fails. It
     * never completes exceptionally.
     */
    fun connect(melodyApplication: HeyMelodyApplication, pid: String?, add: String?): CompletableFuture<Boolean?> {
        val completableFuture = CompletableFuture<Boolean?>()
        controller?.let { if (it.isConnected) {
            completableFuture.complete(true)
            return completableFuture
        } }
        // A finished earlier attempt, whether failed or with a now disconnected controller, falls
        // through to a fresh build.
        val pending = connectFuture
        if ((pending != null) && !pending.isDone) {
            // This waiter only reports the outcome. The listener added by the first call is the
            // one that stores the controller.
            pending.addListener({
                try {
                    pending.get()
                    completableFuture.complete(true)
                } catch (e: Exception) {
                    completableFuture.complete(false)
                }
            }, MoreExecutors.directExecutor())
            return completableFuture
        }
        val sessionToken = SessionToken(melodyApplication, ComponentName(melodyApplication, MelodyMediaSessionService::class.java))
        val bundle = Bundle().apply {
            putString("sound_play_pid_key", pid)
            putString("sound_play_address_key", add)
        }
        bundle.putString("sound_play_notify_title_key", melodyApplication.getString(2131887996))
        val future = MediaController.Builder(melodyApplication, sessionToken)
            .setConnectionHints(Bundle(bundle))
            .setListener(MediaSessionCallback(this))
            .buildAsync()
        connectFuture = future
        future.addListener({
            try {
                val connectedController = future.get()
                // The controller is stored before the future completes, so a caller acting on true
                // finds it set.
                controller = connectedController
                connectedController.addListener(PlayerListener(this, connectedController))
                completableFuture.complete(true)
            } catch (e: Exception) {
                completableFuture.complete(false)
            }
        }, MoreExecutors.directExecutor())
        return completableFuture
    }

    fun isPlaying(): Boolean {
        var res = controller?.isPlaying

        return res == true
    }

    fun togglePlayPause() {
        // These checks only log. Playback below runs even when the queue is empty.
        if (controller?.mediaItemCount == 0) {
            LogUtil.d("PlayerController", "mediaItems is null")
        }else{
            if (controller?.currentMediaItem == null) {
                LogUtil.d("PlayerController", "mediaItems is null")
            }
        }
        // Only IDLE and READY act. BUFFERING, ENDED or a null controller leave playback unchanged.
        when (controller?.playbackState) {
            Player.STATE_IDLE -> {
                controller?.prepare()
                controller?.play()
            }
            // In state 3 this toggles: pause when playing, otherwise play().
            Player.STATE_READY -> if (isPlaying()) {
                controller?.let { mediaController ->
                    if (!mediaController.isConnected) {
                        LogUtil.w("MediaController", "The controller is not connected. Ignoring pause().")
                    } else {
                        mediaController.pause()
                    }
                }
            } else controller?.play()
        }
    }

    fun sendCustomCommand(extras: Bundle?, customAction: String?) {
        // A null action becomes an empty command name and null extras an empty Bundle. With no
        // controller, nothing is sent.
        val future = controller?.sendCustomCommand(SessionCommand(customAction ?: "", Bundle.EMPTY), extras ?: Bundle())
        if (future != null) {
            // The result is read once the command completes and is not passed back to the caller.
            future.addListener({ future.get() }, MoreExecutors.directExecutor())
        }
    }

    fun updateTimer(value: Int) {
        timerValue.value = value
        // value is a TimerItem index, and remainingTime restarts at that item's duration(). A
        // later get_timer_state_resp from the session can overwrite both.
        val remainingTime = TimerItem.fromIndex(value).duration()
        this@PlayerController.remainingTime.value = remainingTime
    }

    companion object {
        @JvmField
        val instanceLock: Lazy<PlayerController> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayerController()
        }

        @JvmStatic
        fun getInstance(): PlayerController {
            return instanceLock.value
        }
    }

}
