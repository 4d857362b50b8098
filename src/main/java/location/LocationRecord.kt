package location

import app.ui.voiceassist.VoiceCommandFragment
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletionException

/**
 * The last step of the voice command switch's chain (kind 1): when the request failed (refused,
 * failed status, or an error other than a cancellation by a newer toggle) the switch goes back to
 * the value it had before.
 */
class LocationRecord(val target: Any, val enabled: Boolean, val kind: Int) : (Any?, Throwable?) -> Unit {

    override fun invoke(result: Any?, error: Throwable?) {
        val fragment = target as VoiceCommandFragment
        val cause = if (error is CompletionException) error.cause ?: error else error
        if (cause is CancellationException) {
            return
        }
        val status = result as? SetCommandStatusDTO
        if (cause == null && status != null && status.setCommandStatus == 0) {
            LogUtil.i("VoiceCommandFragment", "setVoiceCommandEnable succeed, enable: $enabled")
            return
        }
        LogUtil.e("VoiceCommandFragment", "setVoiceCommandEnable failed, enable: $enabled", cause)
        fragment.voiceCommandSwitch?.isChecked = !enabled
    }
}
