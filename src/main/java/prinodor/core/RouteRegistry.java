/*
 * Holds two string-keyed ConcurrentHashMaps, one of Processor objects and one of Route objects,
 * which threads can update without taking any extra lock.
 */
package prinodor.core;

import com.oplus.epona.Processor;

import java.util.concurrent.ConcurrentHashMap;

import routing.Route;

public final class RouteRegistry {

    public final ConcurrentHashMap<String, Processor> processors = new ConcurrentHashMap<>();

    public final ConcurrentHashMap<String, Route> routes = new ConcurrentHashMap<>();

    public RouteRegistry() {
        // the map is created but never kept
        new ConcurrentHashMap<>();
    }
}
