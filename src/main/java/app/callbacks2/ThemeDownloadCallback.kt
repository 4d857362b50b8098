/*
 * Listens to one theme download and logs each event under the edit view model's tag. Only progress
 * changes state: the value is written to the view model and passed on to a switch callback.
 */
package app.callbacks2

import app.channelswitch.SwitchCallback
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.zenmode.ZenModeListener
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel

class ThemeDownloadCallback(
    val themeResId: String,
    val viewModel: CarouselDressEditViewModel,
    val progressCallback: SwitchCallback
) : ZenModeListener() {
    override fun onBegin(resId: String) {
        LogUtil.d(
            "CarouselDressEditViewModel",
            "downloadTheme onStart: $themeResId, resId: $resId"
        )
    }

    override fun onProgress(progress: Int) {
        // Progress is stored under the themeResId given at construction, not the id of the event.
        // For example, 55 for theme "7" sets downloadProgressMap["7"] to 55 before
        // updateDownloadProgress and the callback run.
        val resId = themeResId
        LogUtil.d(
            "CarouselDressEditViewModel",
            "downloadTheme onProgress: $resId, progress: $progress"
        )
        viewModel.downloadProgressMap.put(resId, progress)
        viewModel.updateDownloadProgress(progress, resId)
        progressCallback.invoke(progress)
    }

    override fun onStart(resId: String) {
        LogUtil.d(
            "CarouselDressEditViewModel",
            "downloadTheme onFinish: $themeResId, resId: $resId"
        )
    }

    override fun onError(resId: String, code: Int, msg: String) {
        LogUtil.e(
            "CarouselDressEditViewModel",
            "downloadTheme onError: " + themeResId + ", resId: " + resId + ", code: " + code + ", " +
                    "msg: " + msg
        )
    }
}
