/*
 * Lazily built single holder of an observable string map, shared through
 * SharedInstanceHolder.instance.
 */
package app.state;

import java.util.Map;

import app.service.speech.ObservableValue;

public final class SharedDataHolder {

    public final ObservableValue<Map<String, String>> data = new ObservableValue<>();

    public static final class SharedInstanceHolder {

        public static final SharedDataHolder instance = new SharedDataHolder();
    }
}
