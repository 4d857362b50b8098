/*
 * Receives custom commands from the media session and copies the timer fields they carry into the
 * LiveData of the PlayerController it was built with. PlayerController.connect installs it as the
 * controller's listener, so observers of the timer fields follow the session's timer.
 */
package soundplay

import android.os.Bundle
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import com.google.common.util.concurrent.ListenableFuture
import com.oplus.melody.common.util.LogUtil

class MediaSessionCallback(val playerController: PlayerController) : MediaController.Listener {
    override fun onCustomCommand(controller: MediaController, command: SessionCommand, args: Bundle): ListenableFuture<SessionResult> {
        val customAction = command.customAction
        LogUtil.d("PlayerController", "handleCustomCommand: $customAction")
        val timerStateAtomic = playerController.timerState
        val remainingTimeAtomic = playerController.remainingTime

        // Unknown actions change nothing. A missing key falls back to the default given, so a bare
        // "timer_state_change" resets timerState to 0. Each assignment is a LiveData setValue,
        // which must run on the main thread.
        when (customAction) {
            "timer_state_change" -> timerStateAtomic.value = args.getLong("timer_state_change", 0L).toInt()
            "remaining_time_change" -> remainingTimeAtomic.value = args.getLong("remaining_time_change", 0L)
            "get_timer_state_resp" -> {
                // A missing index reads as -1, not the 0 the field starts with.
                playerController.timerValue.value = args.getInt("timer_value_item_key", -1)
                timerStateAtomic.value = args.getInt("timer_state_item_key", 0)
                remainingTimeAtomic.value = args.getLong("timer_remaining_item_key", 0L)
                // playState and the read-back remaining time are used only for the log line.
                val playState = playerController.playState.value
                val remainingTime = remainingTimeAtomic.value
                LogUtil.d("PlayerController", "handleCustomCommand, index:${playerController.timerValue.value}, playState:$playState, remainingTime:$remainingTime")
            }
        }
        return super.onCustomCommand(controller, command, args)
    }
}
