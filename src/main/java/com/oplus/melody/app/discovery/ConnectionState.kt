package com.oplus.melody.app.discovery

import android.content.res.ColorStateList
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import app.ui.attrs3.MelodyUiUtils
import com.oplus.melody.model.zipdata.MelodyResourceDO
import com.oplus.melody.ui.widget.MelodyBatteryViews
import java.io.File

/**
 * One battery row of the discovery dialog's connected card (DiscoveryBatteryGroupImpl): the
 * MelodyBatteryViews with the given id in the dialog's layout, with its product picture and the
 * levels of the left bud, the case and the right bud (the three slots of setDualBattery).
 */
class ConnectionState(id: Int, rootView: View) {
    val views: MelodyBatteryViews? = rootView.findViewById(id)
    val view: View? get() = views
    val imageView: ImageView? get() = views?.productImage
    var isNightMode = false
    var textSize = 0
    var textColor: Int? = null
    var backgroundColor: Int? = null
    var foregroundColor: Int? = null
    private var batteryVisible = true

    fun setBatteryVisible(visible: Boolean) {
        batteryVisible = visible
    }

    /** The three slots' levels; a slot not shown, or without a level, is hidden. */
    fun setDualBattery(left: Int, leftCharging: Boolean, showLeft: Boolean, box: Int, boxCharging: Boolean, showBox: Boolean,
                       right: Int, rightCharging: Boolean, showRight: Boolean) {
        val v = views ?: return
        v.updateBattery(v.leftLayout, v.leftIcon, v.leftLevel, v.leftCharging, if (showLeft && batteryVisible) left else 0, leftCharging)
        v.updateBattery(v.boxLayout, v.boxIcon, v.boxLevel, v.boxCharging, if (showBox && batteryVisible) box else 0, boxCharging)
        v.updateBattery(v.rightLayout, v.rightIcon, v.rightLevel, v.rightCharging, if (showRight && batteryVisible) right else 0, rightCharging)
    }

    fun setSingleBattery(left: Int, leftCharging: Boolean, box: Int, boxCharging: Boolean, right: Int, rightCharging: Boolean) {
        setDualBattery(left, leftCharging, true, box, boxCharging, true, right, rightCharging, true)
    }

    fun setImage(res: MelodyResourceDO?, zipConfig: BackgroundCallback, defaultImage: Int) {
        setBudsImage(MelodyUiUtils.getResourceFile(view?.context, res, zipConfig.rootPath), defaultImage, null)
    }

    /** The picture in the file, else the default one; with a callback, only the bud that it names. */
    fun setBudsImage(file: File?, defaultImage: Int, callback: BatteryCallback?) {
        val image = imageView ?: return
        if (file != null) {
            image.setImageURI(Uri.fromFile(file))
        } else if (defaultImage != 0) {
            image.setImageResource(defaultImage)
        }
        callback?.apply(image)
    }

    fun clearImage() {
        imageView?.setImageDrawable(null)
    }

    fun reset() {
        clearImage()
        setDualBattery(0, false, false, 0, false, false, 0, false, false)
    }

    fun setSelected(selected: Boolean) {
        view?.isSelected = selected
    }

    /** Applies the text size and colours set before: the levels' texts, the row, the level icons. */
    fun refresh() {
        val v = views ?: return
        for (level in listOf(v.leftLevel, v.boxLevel, v.rightLevel)) {
            if (textSize > 0) level.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            textColor?.let { level.setTextColor(it) }
        }
        backgroundColor?.let { v.setBackgroundColor(it) }
        foregroundColor?.let { color -> listOf(v.leftIcon, v.boxIcon, v.rightIcon).forEach { it.imageTintList = ColorStateList.valueOf(color) } }
    }

    fun recycle() {
        clearImage()
    }
}
