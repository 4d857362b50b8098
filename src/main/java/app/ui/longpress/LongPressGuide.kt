/*
 * Holds one nullable image string behind a getter and setter; it stays null until it is set.
 */
package app.ui.longpress

import com.oplus.melody.common.data.ObjectCopier

class LongPressGuide : ObjectCopier() {
    private var mImage: String? = null

    fun getImage(): String? = mImage

    fun setImage(image: String?) {
        mImage = image
    }
}
