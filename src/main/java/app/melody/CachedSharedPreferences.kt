/*
 * Wraps encrypted preferences with an in-memory map so that repeated reads skip the delegate.
 * Reads check contains first, then fill the map from the delegate on the first hit. Writes through
 * edit() update the map at once and pass to the delegate's editor, which still needs commit or
 * apply to persist. getAll and the listener methods go straight to the delegate and never see the
 * map.
 */
package app.melody

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import java.util.concurrent.ConcurrentHashMap

class CachedSharedPreferences(
    @JvmField val delegate: EncryptedSharedPreferences
) : SharedPreferences {

    /**
     * Holds values by key as read from or put into the delegate; a cached value stays until this
     * class's editor replaces or removes it.
     */
    private val cache = ConcurrentHashMap<String, Any>()

    override fun getAll(): Map<String, *> {
        return delegate.all
    }

    /**
     * compute runs atomically per key, so two threads reading the same uncached key load it from
     * the delegate only once.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        // A key that is neither cached nor held by the delegate gives this call's defValue and
        // stores nothing. The first read of a held key stores its value. A key stored under another
        // type makes this cast throw ClassCastException.
        return if (!contains(key)) defValue else cache.compute(key) { _, value ->
            value ?: delegate.getBoolean(key, defValue)
        } as Boolean
    }

    override fun getFloat(key: String, defValue: Float): Float {
        // Same pattern as getBoolean; for example, a cached Int under the key makes the Float cast
        // throw.
        return if (!contains(key)) defValue else cache.compute(key) { _, value ->
            value ?: delegate.getFloat(key, defValue)
        } as Float
    }

    override fun getInt(key: String, defValue: Int): Int {
        return if (!contains(key)) defValue else cache.compute(key) { _, value ->
            value ?: delegate.getInt(key, defValue)
        } as Int
    }

    override fun getLong(key: String, defValue: Long): Long {
        return if (!contains(key)) defValue else cache.compute(key) { _, value ->
            value ?: delegate.getLong(key, defValue)
        } as Long
    }

    override fun getString(key: String, defValue: String?): String? {
        // The safe cast gives null instead of throwing for a non-String value. A null from the
        // delegate leaves the key uncached, because compute stores nothing when the function
        // returns null.
        return if (!contains(key)) defValue else cache.compute(key) { _, value ->
            value ?: delegate.getString(key, defValue)
        } as? String
    }

    /**
     * Same as getString, with the set cast unchecked, so element types are not verified.
     */
    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? {
        @Suppress("UNCHECKED_CAST")
        return if (!contains(key)) defValues else cache.compute(key) { _, value ->
            value ?: delegate.getStringSet(key, defValues)
        } as? Set<String>
    }

    override fun contains(key: String): Boolean {
        // A key counts as present if it is cached (read from the delegate or put) or held by the
        // delegate.
        return cache.containsKey(key) || delegate.contains(key)
    }

    /**
     * Each call wraps a fresh delegate editor. Methods not overridden, such as commit and apply,
     * reach it through delegation.
     */
    override fun edit(): SharedPreferences.Editor {
        val delegateEditor = delegate.edit()
        return object : SharedPreferences.Editor by delegateEditor {
            override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
                // The map changes at put time, before commit or apply, so reads through this
                // object see the value even while the edit is pending.
                cache[key] = value
                delegateEditor.putBoolean(key, value)
                return this
            }

            override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
                cache[key] = value
                delegateEditor.putFloat(key, value)
                return this
            }

            override fun putInt(key: String, value: Int): SharedPreferences.Editor {
                cache[key] = value
                delegateEditor.putInt(key, value)
                return this
            }

            override fun putLong(key: String, value: Long): SharedPreferences.Editor {
                cache[key] = value
                delegateEditor.putLong(key, value)
                return this
            }

            override fun putString(key: String, value: String?): SharedPreferences.Editor {
                // A null value drops the key from the map, matching the delegate editor, where
                // putString with null acts as remove.
                if (value != null) {
                    cache[key] = value
                } else {
                    cache.remove(key)
                }
                delegateEditor.putString(key, value)
                return this
            }

            override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor {
                if (values != null) {
                    cache[key] = values
                } else {
                    cache.remove(key)
                }
                delegateEditor.putStringSet(key, values)
                return this
            }

            override fun remove(key: String): SharedPreferences.Editor {
                cache.remove(key)
                delegateEditor.remove(key)
                return this
            }

            override fun clear(): SharedPreferences.Editor {
                // Once the map is cleared, contains falls back to the delegate, which keeps its
                // values until the edit is committed.
                cache.clear()
                delegateEditor.clear()
                return this
            }
        }
    }

    override fun registerOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        // Listeners are registered on the delegate, so they fire on its commits and not on map
        // updates.
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(
        listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
