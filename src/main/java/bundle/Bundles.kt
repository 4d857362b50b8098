/*
 * Builds an Android Bundle from key-value pairs, choosing the typed put method by testing each
 * value's runtime type in a fixed order. The first matching branch wins, so a String goes through
 * putString rather than putCharSequence, and a Bundle through putBundle rather than putParcelable.
 * Other arrays, such as ShortArray or Array<String>, reach the Serializable branch because JVM
 * arrays are Serializable.
 */
package bundle

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * A Bundle holding each pair's value under its key, put by the value's type (null, primitives,
 * strings, char sequences, bundles, parcelables, serializables and their arrays).
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
    // The capacity is the pair count; with a duplicate key, the later pair overwrites the earlier
    // one.
    val bundle = Bundle(pairs.size)
    for ((key, value) in pairs) {
        when (value) {
            // A null value is stored as a null String under its key.
            null -> bundle.putString(key, null)
            is Boolean -> bundle.putBoolean(key, value)
            is Byte -> bundle.putByte(key, value)
            is Char -> bundle.putChar(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Short -> bundle.putShort(key, value)
            is String -> bundle.putString(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> throw IllegalArgumentException("Illegal value type ${value.javaClass.name} for key \"$key\"")
        }
    }
    return bundle
}
