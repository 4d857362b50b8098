/*
 * Animator listener that, when a countdown-picker animation starts, pushes the picker's selected
 * timer to PlayerController and, when it ends, restarts the timer if playback is playing. The two
 * BooleanRef holders are shared with the caller: onAnimationStart sets recordingDoneFlag, and
 * onAnimationEnd does its work only when restoreEnabled is true.
 */
package app.soundplaying

import android.animation.Animator
import android.os.Bundle
import app.melody.actions.PlayState
import app.async.LiveDataHelper
import com.oplus.melody.model.repository.soundplay.TimerNumber
import kotlin.jvm.internal.Ref.BooleanRef
import soundplay.PlayerController

class CountdownTimerAnimListener(
    @JvmField val restoreEnabled: BooleanRef,
    @JvmField val panel: SoundPlayingFragment,
    @JvmField val recordingDoneFlag: BooleanRef
) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // Nothing happens if the picker or its number is null.
        panel.numberPicker?.number?.let { number: TimerNumber ->
            val timerValue: Int = number.timerValue
            if (panel.soundPlayingViewModel != null) {
                // If the controller's timer already equals the picked value, the method returns
                // early: no cancel, set or stop command is sent, and recordingDoneFlag stays
                // false.
                val currentValue = LiveDataHelper.mirrorLiveData(
                    PlayerController.getInstance().timerValue
                ).value as Int?
                if (currentValue != null && currentValue == timerValue) {
                    return
                }
            }
            if (panel.soundPlayingViewModel != null) {
                // The old countdown is cancelled before the new value is stored and sent, and the
                // timer is then stopped; each command is sent only while the panel's view model is
                // non-null.
                PlayerController.getInstance().sendCustomCommand(
                    null as Bundle?,
                    "cancel_countdown_timer"
                )
            }
            // 发送定时器设置消息到服务端
            if (panel.soundPlayingViewModel != null) {
                PlayerController.getInstance().updateTimer(timerValue)
                val bundle = Bundle()
                bundle.putInt("set_timer_value", timerValue)
                PlayerController.getInstance()
                    .sendCustomCommand(bundle, "set_timer_value")
            }

            panel.numberPicker?.setValue(number.value, false)
            panel.numberPicker?.setStopRec(true)
            if (panel.soundPlayingViewModel != null) {
                PlayerController.getInstance().sendCustomCommand(
                    null as Bundle?,
                    "stop_timer"
                )
            }
            // Set even when the view model is null and no commands were sent.
            recordingDoneFlag.element = true
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        // When restoreEnabled is false, the picker's stop state set in onAnimationStart is left
        // on.
        if (restoreEnabled.element) {
            val value: PlayState? = if (panel.soundPlayingViewModel == null) {
                null
            } else {
                LiveDataHelper.mirrorLiveData(
                    LiveDataHelper.mirrorLiveData(PlayerController.getInstance().playState)
                ).value as PlayState?
            }
            // A null view model yields null here, so start_timer is sent only when the state is
            // PLAYING.
            if (value == PlayState.PLAYING) {
                if (panel.soundPlayingViewModel != null) {
                    PlayerController.getInstance().sendCustomCommand(
                        null as Bundle?,
                        "start_timer"
                    )
                }
            }
            panel.numberPicker?.setStopRec(false)
        }
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
