/*
 * Supplies a long for a preference key: a value already given as the second argument comes back
 * unchanged, and otherwise the stored long is read.
 */
package app.melody;

import functions.BinaryAction;

import kotlin.jvm.internal.Intrinsics;

public final class LongPrefFunction implements BinaryAction {
    public final long defaultValue;
    public final CachedSharedPreferences preferences;

    public LongPrefFunction(CachedSharedPreferences cachedSharedPreferences, long defaultValue) {
        this.preferences = cachedSharedPreferences;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String str = (String) first;
        Intrinsics.checkNotNullParameter(str, "k");
        // Example: with second null and nothing stored, this returns defaultValue boxed; with
        // second 5L, it returns 5L without reading the preferences.
        return second == null ? Long.valueOf(this.preferences.delegate.getLong(str, this.defaultValue)) : second;
    }
}
