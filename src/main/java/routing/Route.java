package routing;

/**
 * A route of the registry: its path and the activity class that it opens.
 */
public final class Route {

    public final String path;
    public final Class<?> target;

    public Route(String path, Class<?> target) {
        this.path = path;
        this.target = target;
    }
}
