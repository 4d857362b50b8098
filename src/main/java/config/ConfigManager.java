package config;

import java.util.function.Function;

/**
 * The application's config: the route resolver (a route path to its activity class) that the
 * application applies at start.
 */
public final class ConfigManager {

    public static final class ConfigBuilder {
        public Function<String, Class<?>> callback;
    }

    private static volatile Function<String, Class<?>> activityResolver;

    private ConfigManager() {
    }

    public static void apply(ConfigBuilder builder) {
        activityResolver = builder.callback;
    }

    /** The activity class of a route path, or null when no resolver is set or the path is unknown. */
    public static Class<?> getActivityClass(String path) {
        Function<String, Class<?>> resolver = activityResolver;
        return resolver == null || path == null ? null : resolver.apply(path);
    }
}
