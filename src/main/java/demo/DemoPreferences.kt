package demo

import androidx.preference.Preference
import app.async.FeatureOptions

/**
 * The demo entries of the about page (the demo test entry and the demo version): they show only on
 * a phone in sell (demo) mode.
 */
object DemoPreferences {
    @JvmStatic
    fun update(preference: Preference) {
        preference.isVisible = FeatureOptions.sellMode
    }
}
