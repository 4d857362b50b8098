/*
 * Data holder for one product's id, color id, and local model, picture and video file paths,
 * copyable through ObjectCopier.
 */
package app.resource

import com.oplus.melody.common.data.ObjectCopier

class ProductResource : ObjectCopier() {
    // 耳机pid
    var productId: String? = null

    // 耳机cid
    var colorId = 0

    // 本地模型文件路径
    var modelFilePath: String? = null

    // 本地图片文件路径
    var picFilePath: String? = null

    // 本地视频文件路径
    var webpFilePath: String? = null
}
