/*
 * Supplies an int for a preference key: a value already given as the second argument comes back
 * unchanged, and otherwise the stored int is read.
 */
package app.melody;

import functions.BinaryAction;

import kotlin.jvm.internal.Intrinsics;

public final class IntPrefFunction implements BinaryAction {
    public final int defaultValue;
    public final CachedSharedPreferences preferences;

    public IntPrefFunction(CachedSharedPreferences cachedSharedPreferences, int defaultValue) {
        this.preferences = cachedSharedPreferences;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String str = (String) first;
        Intrinsics.checkNotNullParameter(str, "k");
        // Example: with second null and nothing stored, this returns defaultValue boxed; with
        // second 7, it returns 7 without reading the preferences.
        return second == null ? Integer.valueOf(this.preferences.delegate.getInt(str, this.defaultValue)) : second;
    }
}
