package com.oplus.melody.ui.component.detail.dress.custom

import app.dress.task.DressBase
import com.oplus.melody.common.util.FileCopyUtils
import java.io.File

/**
 * A custom dress whose background is a video: the source video is copied where the dress
 * config's video resource points.
 */
class VideoDressConfig(productId: String, colorId: String, mimeType: String?, sourceName: String?) :
    DressBase(productId, colorId, mimeType, sourceName) {

    override fun isValid(): Boolean {
        val dest = destFile ?: return false
        val src = srcFile ?: return false
        val path = dressItem?.getVideoRes()?.path ?: return false
        val target = File(dest, path)
        if (!FileCopyUtils.copyFile(src, target)) {
            return false
        }
        listeners.add(target.absolutePath)
        return true
    }
}
