/*
 * Plays a short tone when a meeting app reports that the headset mic's mute state changed, and
 * hands device-info requests to a background task. Constructing the controller starts a resource
 * download and, only in the app's main process, registers one receiver for both broadcast actions.
 * For a mute-state broadcast the receiver picks the off, on or failed tone name from
 * micResourceModel, asks MelodyUiUtils for a file under its root path, and plays that file with
 * the shared audio attributes. While micResourceModel is null, null names and paths are passed on,
 * and nothing plays whenever no file comes back.
 */
package app.service.speech

import analytics.OwnerRunnable
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.text.TextUtils
import app.about.CallbackConsumer
import app.cardconfig.MicToneResources
import app.dispatch2.LambdaDispatcher
import app.download.DownloadRepository
import process.ProcessUtils
import app.ui.attrs3.MelodyUiUtils
import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.AudioPlayer
import com.oplus.melody.ui.component.detail.zenmode.scene.ToneCompletionListener
import java.util.concurrent.ForkJoinPool

class MeetingMicController {
    /**
     * Built once and reused for every tone, so all three tones play with the same usage and
     * content type.
     */
    val audioAttributes: AudioAttributes = AudioAttributes.Builder().setUsage(2).setContentType(2).build()
    /**
     * Read again on every broadcast, so a value assigned later applies to the next tone played.
     */
    var micResourceModel: MicToneResources? = null
    /**
     * Holds the shared controller, created on first use of the holder. Every construction starts
     * another download and, in the main process, registers another receiver, so other code should
     * use this instance.
     */
    object InstanceHolder {
        val instance = MeetingMicController()
    }

    init {
        val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A null intent carries no action or extras, so it is ignored.
                if (intent == null) {
                    return
                }
                when (intent.action) {
                    "wemeet.bluetooth.headset.ACTION_MIC_MUTE_STATE_CHANGE_RSP" -> {
                        val micState = IntentUtils.getIntExtra(intent, "MIC_STATE", 0)
                        LogUtil.info("MeetingMicController", "onReceive, mute state: $micState, action: " + intent.action, null)
                        // States 0, 1 and 2 select the off, on and failed tones; any other value
                        // plays nothing.
                        when (micState) {
                            0 -> {
                                val file = MelodyUiUtils.getResourceFile(
                                    context,
                                    if (micResourceModel != null) micResourceModel!!.micToneOff else null,
                                    if (micResourceModel != null) micResourceModel!!.rootPath else null
                                )
                                if (file != null) {
                                    // The off and on tones both pass 1 to ToneCompletionListener,
                                    // while the failed tone passes 2.
                                    AudioPlayer.InstanceHolder.instance.play(file.absolutePath, audioAttributes, ToneCompletionListener(1))
                                }
                            }
                            1 -> {
                                val file2 = MelodyUiUtils.getResourceFile(
                                    context,
                                    if (micResourceModel != null) micResourceModel!!.micToneOn else null,
                                    if (micResourceModel != null) micResourceModel!!.rootPath else null
                                )
                                if (file2 != null) {
                                    AudioPlayer.InstanceHolder.instance.play(
                                        file2.absolutePath,
                                        audioAttributes,
                                        ToneCompletionListener(1)
                                    )
                                }
                            }
                            2 -> {
                                val file3 = MelodyUiUtils.getResourceFile(
                                    context,
                                    if (micResourceModel != null) micResourceModel!!.micToneFailed else null,
                                    if (micResourceModel != null) micResourceModel!!.rootPath else null
                                )
                                if (file3 != null) {
                                    AudioPlayer.InstanceHolder.instance.play(
                                        file3.absolutePath,
                                        audioAttributes,
                                        ToneCompletionListener(2)
                                    )
                                }
                            }
                        }
                    }
                    "custom.bluetooth.headset.GET_DEVICE_INFO_REQ" -> {
                        LogUtil.info("MeetingMicController", "onReceive action: " + intent.action, null)
                        // The request is handed to the common ForkJoinPool with this receiver, the
                        // controller and the intent, so that work runs outside onReceive.
                        ForkJoinPool.commonPool().execute(OwnerRunnable(this, this@MeetingMicController, intent))
                    }
                }
            }
        }
        // Runs on every construction in every process, before the process check, and its
        // completion goes to the callback chain.
        DownloadRepository.getInstance().downloadResource(0, 12, "000000").whenComplete(CallbackConsumer(LambdaDispatcher(this, 18), 17))
        // Only the main process registers the receiver
        if (TextUtils.equals(AppContextHolder.context.packageName, ProcessUtils.getProcessName(AppContextHolder.context))) {
            // The two actions match the two branches of the when in onReceive; the receiver
            // ignores any other action.
            val intentFilter: IntentFilter = IntentFilter()
            intentFilter.addAction("wemeet.bluetooth.headset.ACTION_MIC_MUTE_STATE_CHANGE_RSP")
            intentFilter.addAction("custom.bluetooth.headset.GET_DEVICE_INFO_REQ")
            ActivityUtils.registerReceiver(AppContextHolder.context, broadcastReceiver, intentFilter)
        }
    }
}
