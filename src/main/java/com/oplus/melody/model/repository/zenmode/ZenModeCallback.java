package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.BaseApplication;

import java.util.function.Function;

/**
 * The route resolver that the application hands to the config: a route path to its activity
 * class, or null for a path the application does not know.
 */
public final class ZenModeCallback implements Function<String, Class<?>> {

    public final int kind;

    public ZenModeCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Class<?> apply(String path) {
        return BaseApplication.resolveActivityClass(path);
    }
}
