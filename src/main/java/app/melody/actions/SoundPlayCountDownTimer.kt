/*
 * Counts down from millisInFuture in one-second ticks. The remaining millis of each tick and the
 * final finish are posted to the main thread as tasks that carry the player session.
 */
package app.melody.actions

import android.os.CountDownTimer
import app.async.ThreadUtils
import app.dispatch.TaskDispatcher
import com.oplus.melody.model.repository.soundplay.SoundPlaySession

class SoundPlayCountDownTimer(millisInFuture: Long, val player: SoundPlaySession) : CountDownTimer(millisInFuture, 1000L) {
    override fun onFinish() {
        ThreadUtils.runOnMainThread(TaskDispatcher(player, 18))
    }

    override fun onTick(millisUntilFinished: Long) {
        ThreadUtils.runOnMainThread(DelayedActionRunnable(0, millisUntilFinished, player))
    }
}
