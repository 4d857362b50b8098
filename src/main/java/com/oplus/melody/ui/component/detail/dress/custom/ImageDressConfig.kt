package com.oplus.melody.ui.component.detail.dress.custom

import android.graphics.Bitmap
import app.dress.task.DressBase
import com.oplus.melody.common.util.FileCopyUtils
import com.oplus.melody.common.util.LogUtil
import java.io.File
import java.io.FileOutputStream

/**
 * A custom dress whose background is a picture. Its background is written where the dress
 * config's connected-state background image points: the edited bitmap as a PNG, or, with no
 * edited bitmap (a GIF), the source file as it is.
 */
class ImageDressConfig(productId: String, colorId: String, mimeType: String?, sourceName: String?) :
    DressBase(productId, colorId, mimeType, sourceName) {
    var resultBitmap: Bitmap? = null
    var brightness: Double = 1.0
    var progress: Int = 0

    override fun isValid(): Boolean {
        val dest = destFile ?: return false
        val item = dressItem ?: return false
        item.setBlurProgress(progress)
        val path = item.getDiscoveryStates()?.getConnectedState()?.getBackgroundDressImageRes()?.path ?: return false
        val target = File(dest, path)
        val bitmap = resultBitmap
        val written = if (bitmap != null) {
            try {
                FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            } catch (e: Exception) {
                LogUtil.w(TAG, "write background error $e")
                false
            }
        } else {
            srcFile?.let { FileCopyUtils.copyFile(it, target) } ?: false
        }
        if (written) {
            listeners.add(target.absolutePath)
        }
        return written
    }
}
