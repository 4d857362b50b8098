/*
 * Holds the state of the custom-dress screen: plain fields for the device, files, bitmaps and
 * brightness, a LiveData for the selected dress, and ObservableValue holders the page observes.
 * loadDefaultPopupSource sets popupSource to 2 while a popup download for the parsed colorId runs,
 * and to 1 once that download yields a uri. applyDress runs a CustomDressCreator asynchronously,
 * hands its outcome to a VideoPlaybackCallback, and maps any failure to false. onCleared queues a
 * TaskRunnable on the common ForkJoin pool.
 */
package com.oplus.melody.ui.component.detail.dress.custom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dress.task.CustomDressCreator
import app.dress.task.TaskRunnable
import app.dress.task.UiModel
import app.dress.task.VideoPlaybackCallback
import app.service.speech.ObservableValue
import app.cardconfig.DressInfo
import logging.LogHelper
import app.download.DownloadRepository
import com.oplus.melody.common.util.AppContextHolder
import android.graphics.Bitmap
import android.os.SystemClock
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinPool

class CustomDressViewModel : ViewModel() {

    var sourceType: Int = 0
    var name: String = ""
    var displayName: String = ""
    var address: String = ""
    var colorId: String = ""
    /** The custom dress's id, which the earphones' pop-up theme takes once it is applied. */
    @JvmField
    var dressId: String = ""
    /**
     * An alias with no storage of its own: reading or writing imageUrl reads or writes dressId.
     */
    var imageUrl: String
        get() = dressId
        set(value) {
            dressId = value
        }
    /** The earphones' pop-up theme as the page read it (SwitchCallback 14), then as its own apply set it. */
    @JvmField
    var appliedDressId: String? = null
    /** The earphones' dress, in imageUrl's form (a dress id): a delete of that dress falls back (CustomDressApplyTask 0). */
    var resourcePath: String = ""
        get() = appliedDressId ?: field

    var customFile: File? = null
    var previewFile: File? = null
    var dressDir: File? = null
    var hasCustomImage: Boolean = false
    var previewBitmap: Bitmap? = null
    var resultBitmap: Bitmap? = null
    var brightness: Double? = null
    var dressConfig: DressInfo? = null
    /**
     * Starts at Int.MAX_VALUE until a caller sets it.
     */
    var maxCount: Int = Int.MAX_VALUE

    val selectedDress: MutableLiveData<UiModel> = MutableLiveData()
    val loadingState: ObservableValue<Boolean> = ObservableValue()
    val titleText: ObservableValue<String> = ObservableValue()
    val lowBrightnessState: ObservableValue<Boolean> = ObservableValue()
    val progressValue: ObservableValue<Int> = ObservableValue()
    val savedName: ObservableValue<String> = ObservableValue()
    val startTime: ObservableValue<Long> = ObservableValue()
    val endTime: ObservableValue<Long> = ObservableValue()
    val statusText: ObservableValue<String> = ObservableValue()
    val isSaving: ObservableValue<Boolean> = ObservableValue()
    val isApplying: ObservableValue<Boolean> = ObservableValue()
    val isDeleting: ObservableValue<Boolean> = ObservableValue()
    val selectedPosition: ObservableValue<Int> = ObservableValue()
    val popupSource: ObservableValue<Int> = ObservableValue()

    override fun onCleared() {
        ForkJoinPool.commonPool().execute(TaskRunnable(0))
    }

    fun loadDefaultPopupSource(fromClick: Boolean) {
        val popupSourceReady = popupSource.getValue()
        LogHelper.appendAndLog(
            StringBuilder("loadDefaultPopupSource mPopupSourceReady:").append(popupSourceReady)
                .append(" fromClick:").append(fromClick).append(" mColorId:"),
            colorId,
            "CustomDressViewModel"
        )
        // Without a click, any value already in popupSource ends the call, so automatic loads do
        // not restart a pending (2) or finished (1) download; a click always goes on to a new
        // download.
        if (!fromClick && popupSource.getValue() != null) return

        // A colorId that is not an integer, such as "a1", returns here before popupSource changes.
        val parsedColorId = colorId.toIntOrNull() ?: return
        popupSource.updateValue(2)
        // If downloadPopup returns no future, popupSource stays at 2.
        val future = DownloadRepository.getInstance().downloadPopup(address, parsedColorId, false) ?: return
        // The error argument is ignored, so a download that ends without a uri also leaves
        // popupSource at 2.
        future.whenComplete { uri, _ ->
            if (uri != null) {
                popupSource.updateValue(1)
            }
        }
    }

    fun updateBrightness(brightness: Double?) {
        this.brightness = brightness
        // A null brightness stores null in the state; 0.25 gives true, while 0.3 gives false
        // because the comparison is strict.
        lowBrightnessState.updateValue(brightness?.let { it < 0.3 })
    }

    fun applyDress(fromClick: Boolean): CompletableFuture<Boolean> {
        val resolvedColorId = selectedDress.value?.mimeType ?: ""
        val name = savedName.getValue() ?: ""
        // Only a non-click apply raises loadingState and passes a start time from uptimeMillis to
        // the creator; a click passes 0L.
        if (!fromClick) {
            loadingState.updateValue(true)
        }
        val apply = CompletableFuture.supplyAsync(
            CustomDressCreator(
                resolvedColorId,
                this,
                name,
                fromClick,
                if (fromClick) 0L else SystemClock.uptimeMillis()
            )
        ).whenComplete { result, error ->
            VideoPlaybackCallback(fromClick, this, resolvedColorId).invoke(result, error)
        }.exceptionally {
            false
        }
        return apply
    }
    companion object {

        fun getCustomDressDir() :File{
            val file = File(AppContextHolder.context!!.cacheDir, "custom_dress")
            // mkdirs runs only when the path is missing or not a directory; both branches return
            // the same File.
            return if (!file.exists() || !file.isDirectory) {
                file.mkdirs()
                file
            } else file
        }
    }
}
