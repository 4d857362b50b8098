/*
 * Supplies a float for a preference key: a value already given as the second argument comes back
 * unchanged, and otherwise the stored float is read.
 */
package app.melody;

import functions.BinaryAction;

import kotlin.jvm.internal.Intrinsics;

public final class FloatPrefFunction implements BinaryAction {
    public final float defaultValue;
    public final CachedSharedPreferences preferences;

    public FloatPrefFunction(CachedSharedPreferences cachedSharedPreferences, float defaultValue) {
        this.preferences = cachedSharedPreferences;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String str = (String) first;
        Intrinsics.checkNotNullParameter(str, "k");
        // Example: with second null and nothing stored, this returns defaultValue boxed; with
        // second 2.5f, it returns 2.5f without reading the preferences.
        return second == null ? Float.valueOf(this.preferences.delegate.getFloat(str, this.defaultValue)) : second;
    }
}
