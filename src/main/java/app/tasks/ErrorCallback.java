package app.tasks;

import app.cardconfig.ProductCardConfig;
import app.taplevel.TapLevelSettingFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Takes the earphones' loaded resource (MultiCallback 21 hands it over when there is one): kind 13
 * gives it to the tap level page's guide.
 */
public final class ErrorCallback implements Function1<Object, Unit> {
    public final Object target;
    public final int kind;

    public ErrorCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        TapLevelSettingFragment.onResourceLoaded((TapLevelSettingFragment) target, (ProductCardConfig) value);
        return Unit.INSTANCE;
    }
}
