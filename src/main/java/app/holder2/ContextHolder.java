/*
 * Holds a Context given at construction in a public final field.
 */
package app.holder2;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context appContext) {
        this.context = appContext;
    }
}
