/*
 * Gates features on the running package and model support. Both checks return true only under one
 * fixed package name and when ModelManager reports support; the second also needs a system setting
 * equal to 1.
 */
package app.melody

import android.content.Context
import android.provider.Settings
import app.model.ModelManager
import com.heytap.headset.HeyMelodyApplication

/**
 * Melody app package check + accessibility switch.
 */
object MelodyAppGate {

    @JvmStatic
    fun checkMelodyApp(context: HeyMelodyApplication): Boolean {
        if ("com.oplus.melody" == context.packageName) {
            return ModelManager.getInstance().isSupported()
        }
        return false
    }

    @JvmStatic
    fun checkAccessibilityMelody(context: Context): Boolean {
        // A missing setting reads as 0, which gives false.
        val isAccessibilitySwitchOn = Settings.System.getInt(context.contentResolver, "accessibility_user_notice", 0) == 1
        if (isAccessibilitySwitchOn && "com.oplus.melody" == context.packageName) {
            return ModelManager.getInstance().isSupported()
        }
        return false
    }
}
