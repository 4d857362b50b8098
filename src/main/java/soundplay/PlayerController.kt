package soundplay

import Z.v_2
import android.content.ComponentName
import android.os.Bundle
import android.os.Handler
import androidx.media3.session.CacheBitmapLoader
import androidx.media3.session.MediaController
import androidx.media3.session.MediaControllerHolder
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import app.util.convert.n_2
import app.async.A_2
import com.heytap.headset.HeyMelodyApplication
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.soundplay.MelodyMediaSessionService
import com.oplus.melody.model.repository.soundplay.TimerItem
import app.media.util.E_2
import app.media.util.c_2
import h0.i_2
import java.util.concurrent.CompletableFuture
import app.melody.actions.PlayState

/**
 * Process-wide holder of one media controller and the observable playback and timer state shared
 * with its listeners.
 */
class PlayerController {
    var connectFuture: MediaControllerHolder<MediaController>? = null
    var controller: MediaController? = null
    val playState: v_2<PlayState> = v_2(PlayState.IDLE)
    val timerState: v_2<Int> = v_2(0)
    val remainingTime: v_2<Long> = v_2(0L)
    val timerValue: v_2<Int> = v_2(0)
    val mediaItems: v_2<n_2> = v_2()

    /**
     * The current items are cleared only while the controller reports connected. A null list
     * leaves the queue empty, and without a controller nothing changes.
     */
    fun clearAndSetMediaItems(mediaItems: List<n_2>?) {
        LogUtil.d("PlayerController", "clearAndSetMediaItems")
        controller?.let { mediaController ->
            mediaController.w()
            val impl = mediaController.c
            if (!impl.l()) {
                c_2.h("MediaController", "The controller is not connected. Ignoring clearMediaItems().")
            } else {
                impl.s()
            }
        }
        // Items are added one at a time, so the queue keeps the list order.
        mediaItems?.forEach { controller?.m(it) }
    }

    fun getMediaItems(): ArrayList<n_2> {
        val mediaItemsList = ArrayList<n_2>()
        // With no controller this is 0, and an empty list comes back.
        val itemCount = controller?.o()?.o() ?: 0
        var i = 0
        while (i < itemCount) {
            controller?.let { mediaController ->
                mediaController.o().m(i, mediaController.a, 0L).c?.let { mediaItemsList.add(it) }
            }
            i++
        }
        return mediaItemsList
    }

    fun connect(melodyApplication: HeyMelodyApplication, pid: String?, add: String?): CompletableFuture<Boolean?> {
        val completableFuture = CompletableFuture<Boolean?>()
        // If the controller is already connected, resolve true at once instead of building a
        // second controller.
        controller?.let { if (it.c.l() == true) {
            completableFuture.complete(true)
            return completableFuture
        } }
        val future = connectFuture
        // While an earlier connection is still pending, no new controller is built.
        if ((future != null) && future.isDone() == false) return completableFuture
        val sessionToken = SessionToken(melodyApplication, ComponentName(melodyApplication, MelodyMediaSessionService::class.java))
        // pid and address go to the session with the controller so the service knows which device
        // the playback belongs to.
        val bundle = Bundle().apply {
            putString("sound_play_pid_key", pid)
            putString("sound_play_address_key", add)
        }
        bundle.putString("sound_play_notify_title_key", melodyApplication.getString(2131887996))
        val looper = E_2.r()
        val holder = MediaControllerHolder<MediaController>(looper)
        // Legacy sessions get a caching bitmap loader
        val bitmapLoader = if (sessionToken.a.b()) CacheBitmapLoader(i_2(melodyApplication)) else null
        // The controller gets a copy of the bundle, so later changes to bundle do not reach it.
        val mediaController = MediaController(melodyApplication, sessionToken, Bundle(bundle), MediaSessionCallback(this), looper, holder, bitmapLoader)
        val handler = Handler(looper)
        E_2.M(handler, Runnable { holder.setController(mediaController) })
        // Stored before the completion callback runs, so a concurrent connect() sees a pending
        // connection.
        connectFuture = holder
        holder.a({
            try {
                // Any exception from get() resolves the future false and leaves controller
                // unchanged.
                val connectedController = holder.get()
                controller = connectedController
                // The listener is attached only after controller is set, so its callbacks can read
                // it.
                connectedController.addListener(PlayerListener(this, connectedController))
                completableFuture.complete(true)
            } catch (e: Exception) {
                completableFuture.complete(false)
            }
        }, A_2.c_2.b)
        return completableFuture
    }

    fun isPlaying(): Boolean {
        // No controller counts as not playing.
        var res = controller?.p()

        return res == true
    }

    fun togglePlayPause() {
        // These checks only log; the state switch below still runs.
        if (controller?.o()?.o() == 0) {
            LogUtil.d("PlayerController", "mediaItems is null")
        }else{
            if (controller?.n() == null) {
                LogUtil.d("PlayerController", "mediaItems is null")
            }
        }
        // Only states 1 and 3 act. Any other value, or no controller, leaves playback unchanged.
        when (controller?.a()) {
            1 -> {
                controller?.b()
                controller?.f()
            }
            // In state 3 this toggles: pause when playing, otherwise f().
            3 -> if (isPlaying()) {
                controller?.let { mediaController ->
                    mediaController.w()
                    val impl = mediaController.c
                    if (!impl.l()) {
                        c_2.h("MediaController", "The controller is not connected. Ignoring pause().")
                    } else {
                        impl.pause()
                    }
                }
            } else controller?.f()
        }
    }

    fun sendCustomCommand(extras: Bundle?, customAction: String?) {
        // Null extras become an empty Bundle. The command itself carries empty extras, and only
        // customAction identifies it.
        val future = controller?.u(SessionCommand(Bundle.EMPTY, customAction), extras ?: Bundle())
        if (future != null) {
            // The result is read once it arrives, and its value is discarded.
            future.a({ future.get() }, A_2.c_2.b)
        }
    }

    fun updateTimer(value: Int) {
        // value is a TimerItem index, and remainingTime resets to that item's full duration.
        timerValue.l(value)
        val remainingTime = TimerItem.fromIndex(value).duration()
        this@PlayerController.remainingTime.l(remainingTime)
    }

    companion object {
        @JvmField
        val instanceLock: Lazy<PlayerController> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayerController()
        }

        fun getInstance(): PlayerController {
            return instanceLock.value
        }
    }

}
