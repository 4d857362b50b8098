/*
 * Handles changes to voice-assist preferences by type: types 0 and 1 send a detection setting for
 * the fragment's address and handle the result on the main executor, while any other type applies
 * a layout and posts follow-up work to the common pool. Every branch calls prepareCommand on the
 * fragment first. Each switch type keeps its pending future on the fragment so a later change can
 * cancel it.
 */
package app.ui.voiceassist

import analytics.OwnerRunnable
import androidx.preference.Preference
import app.async.ThreadUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.ActionDispatchConsumer
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment
import java.util.concurrent.ForkJoinPool

class VoiceAssistPreferenceListener(
    val fragment: VoiceAssistFragment,
    val type: Int
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (type) {
            0 -> {
                val booleanValue = newValue as Boolean
                val voiceAssistFragment = fragment
                // Cancels the request still pending from an earlier toggle of this switch before
                // the new one replaces it in primarySwitchFuture.
                voiceAssistFragment.primarySwitchFuture?.cancel(true)
                voiceAssistFragment.prepareCommand()
                val detectionAsync = EarphoneRepository2.getInstance()
                    .setDetectionAsync(voiceAssistFragment.address, 57, booleanValue)
                voiceAssistFragment.primarySwitchFuture = detectionAsync
                // If setDetectionAsync returned null, no callback or error handler is attached;
                // otherwise success runs on the main executor and failures go to the error
                // handler.
                detectionAsync
                    ?.thenAcceptAsync(
                        ActionDispatchConsumer(VoiceAssistCallback(0, voiceAssistFragment, booleanValue), 22),
                        ThreadUtils.ThreadHolder.mainExecutor
                    )
                    ?.exceptionally(VoiceAssistErrorHandler(0, voiceAssistFragment, booleanValue))
                // True accepts the change before the future completes.
                return true
            }
            1 -> {
                val booleanValue2 = newValue as Boolean
                val voiceAssistFragment2 = fragment
                voiceAssistFragment2.secondarySwitchFuture?.cancel(true)
                voiceAssistFragment2.prepareCommand()
                val detectionAsync2 = EarphoneRepository2.getInstance()
                    .setDetectionAsync(voiceAssistFragment2.address, 20, booleanValue2)
                voiceAssistFragment2.secondarySwitchFuture = detectionAsync2
                detectionAsync2
                    ?.thenAcceptAsync(
                        ActionDispatchConsumer(VoiceAssistCallback(1, voiceAssistFragment2, booleanValue2), 23),
                        ThreadUtils.ThreadHolder.mainExecutor
                    )
                    ?.exceptionally(VoiceAssistErrorHandler(1, voiceAssistFragment2, booleanValue2))
                return true
            }
            else -> {
                val voiceAssistFragment3 = fragment
                val phoneFullDuplex = VoiceAssistFragment.isPhoneFullDuplex()
                LogUtil.i(
                    "VoiceAssistFragmentV3",
                    "voiceMultiConversationPreference, newValue: $newValue, isPhoneFullDuplex: $phoneFullDuplex"
                )
                voiceAssistFragment3.prepareCommand()
                val address = voiceAssistFragment3.address
                // True is sent as 1, false as 0; the result is not awaited, so the runnable below
                // may run before the layout request finishes.
                EarphoneRepository2.getInstance()
                    .applyLayout(address, if (newValue as Boolean) 1 else 0, phoneFullDuplex, true)
                ForkJoinPool.commonPool().execute(OwnerRunnable(16, voiceAssistFragment3, newValue))
                return true
            }
        }
    }
}
