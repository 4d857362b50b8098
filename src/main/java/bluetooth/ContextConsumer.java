/*
 * Given to forEach or any other user of a Consumer, it calls init on each feature module with the
 * one context it was built with; kind is stored, but accept ignores it.
 */
package bluetooth;

import android.content.Context;

import app.feature.FeatureModule;

import java.util.function.Consumer;

/**
 * Sets up one feature module with the application's context.
 */
public final class ContextConsumer implements Consumer<FeatureModule> {

    public final Context context;
    public final int kind;

    public ContextConsumer(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void accept(FeatureModule module) {
        module.init(context);
    }
}
