/*
 * Turns content-change notifications into SharedPreferences change callbacks when the URI's first
 * path segment equals prefsHelper.name. The listeners are copied under their lock and called
 * outside it.
 */
package app.async

import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import androidx.collection.ArraySet
import com.oplus.melody.common.helper.ProviderPreferences

class PreferenceUriObserver(val prefsHelper: ProviderPreferences, handler: Handler?) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        val pathSegments: List<String> = uri?.pathSegments ?: emptyList()
        // Example: for the path /settings/volume with the name settings, listeners get the key
        // volume. A URI with fewer than two segments is ignored.
        if (pathSegments.size > 1 && pathSegments[0] == prefsHelper.name) {
            val listeners: ArraySet<SharedPreferences.OnSharedPreferenceChangeListener>
            synchronized(prefsHelper.listeners) {
                listeners = ArraySet(prefsHelper.listeners)
            }
            for (listener in listeners) {
                listener.onSharedPreferenceChanged(prefsHelper, pathSegments[1])
            }
        }
    }
}
