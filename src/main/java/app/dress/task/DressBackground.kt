/*
 * Dress item carrying nullable background path, type, luminance and blur progress values.
 */
package app.dress.task

import app.dispatch4.DressItem

class DressBackground : DressItem() {

    var mBgPath: String? = null

    var mBgType: String? = null

    var mBgLuminance: Double? = null

    var mBlurProgress: Int? = null
}
