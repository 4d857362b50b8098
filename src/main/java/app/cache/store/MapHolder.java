/*
 * Wraps one public raw HashMap field, which stays null until assigned.
 */
package app.cache.store;

import java.util.HashMap;

public final class MapHolder {
    public HashMap entries;
}
