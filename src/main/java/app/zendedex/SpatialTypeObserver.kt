/*
 * Applies a new spatial-audio mode from LiveData to the ZendeDex fragment. It first adjusts the
 * value for Hi-Res and marks the matching mode item selected. It then plays that mode's video,
 * refreshes the preview and mode list, and stores the mode in spatialType. Last, it queues a
 * tracking task. The fragment's spatialSwitching flag, raised by NoiseReduceActionListener during
 * a user switch, turns off the Hi-Res override so a just-picked mode is not shown as closed.
 */
package app.zendedex

import android.net.Uri
import android.text.TextUtils
import carousel.MelodyCallbackTask
import app.dispatch.DispatchRunnable
import app.fragment.LiveDataObserver
import app.melody.SpatialUtils
import app.track.TrackEvent
import app.track2.TrackUtils
import app.ui.attrs3.MelodyUiUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.zipdata.MelodyResourceDO
import java.util.concurrent.ForkJoinPool

internal class SpatialTypeObserver(val fragment: ZendeDexContentFragment) :
    LiveDataObserver<Int?> {
    override fun onChanged(value: Int?) {
        if (value == null) {
            return
        }
        val deviceAddress = this.fragment.deviceAddress
        val hiResOpen = ZendeDexManager.isHiResOpen(deviceAddress)

        // With Hi-Res on, spatial audio is shown as closed unless the phone supports it
        var fixedMode: Int = value
        // For example, value 2 with Hi-Res on, no phone support and no switch running becomes 0.
        // The same value during a switch stays 2.
        if (!this.fragment.spatialSwitching
            && !SpatialUtils.isPhoneSupportSpatial(this.fragment.deviceAddress)
            && hiResOpen && fixedMode > 0
        ) {
            fixedMode = 0
        }

        LogUtil.i(
            "ZendeDexContentFragment", "onChanged, value: " + value
                    + ", conState: " + this.fragment.connectionState
                    + ", spatialType: " + fixedMode
                    + ", hiResOpen: " + hiResOpen
                    + ", spatialSwitching: " + this.fragment.spatialSwitching
        )
        // With connectionState 3 the value is only logged. No view, field or tracking is touched.
        if (this.fragment.connectionState == 3) {
            return
        }
        this.fragment.updateViewState(0)

        val viewModel = this.fragment.mControlView

        val modeList = viewModel.modeList
        // Selection goes by list position, so mode values must equal item indices. A value past
        // the end of the list selects nothing.
        modeList.forEachIndexed { index, modeItem ->
            run {
                modeItem.isSelected = index == fixedMode
            }
        }

        if (!this.fragment.skipVideo) {
            val defaultVideoResourceSet = this.fragment.getResourceHolder()
                .resourceSet
            if (defaultVideoResourceSet != null) {
                var videoResource: MelodyResourceDO? = null
                // Modes outside 0 to 2 pick no video, so the video view is left as it is.
                when (fixedMode) {
                    2 -> {
                        videoResource = defaultVideoResourceSet.mp4Header
                    }
                    0 -> {
                        videoResource = defaultVideoResourceSet.mp4Closed
                    }
                    1 -> {
                        videoResource = defaultVideoResourceSet.mp4Fixed
                    }
                }
                if (videoResource != null) {
                    val videoResourcePath = MelodyUiUtils.getResourceFile(
                        AppContextHolder.context,
                        videoResource,
                        defaultVideoResourceSet.rootPath
                    )
                    val videoView = this.fragment.mActiveVideoView
                    // Looping is turned on only after the new URI has been set. If no file is
                    // found, the view just starts whatever it already holds.
                    if (videoResourcePath != null) {
                        videoView.setVideoUri(Uri.fromFile(videoResourcePath)).thenRun {
                            videoView.player?.mediaPlayer?.isLooping = true
                            videoView.start()
                        }
                    } else {
                        videoView.start()
                    }
                }
            }
        }

        val previewLayout = this.fragment.mAudioPreviewLayout
        if (previewLayout.isSelected) {
            this.fragment.updatePreview(fixedMode)
        }

        this.fragment.spatialType = fixedMode

        val controlView = this.fragment.mControlView
        // Passes a new list holding the same items, whose isSelected flags were changed above.
        controlView.updateModeList(controlView.modeList.toList())

        val earbudsId = this.fragment.earbudsId

        // Tracking needs a non-empty earbuds id that TrackUtils accepts for this device address.
        // Otherwise the method ends after the UI update.
        if (TextUtils.isEmpty(earbudsId) ||
            !TrackUtils.isValidAddress(earbudsId, this.fragment.deviceAddress)
        ) {
            LogUtil.v("AppTrackHelper", "trackWelleVel, someone is null, earbudsId: " + earbudsId)
            return
        }
        val task = MelodyCallbackTask(fixedMode, earbudsId, this.fragment.deviceAddress)
        // The tracking task runs on the common ForkJoin pool, off the observer's calling thread.
        ForkJoinPool.commonPool().execute(
            DispatchRunnable(25, task, TrackEvent("melody_spatial_audio", "10610001"))
        )
    }
}
