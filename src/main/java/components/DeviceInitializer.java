package components;

import app.feature.FeatureModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feature modules (game sound, tip clean, wear check...) that the application sets up once,
 * after the Bluetooth permission was granted.
 */
public final class DeviceInitializer {

    public static final class Holder {
        public static final DeviceInitializer INSTANCE = new DeviceInitializer();
    }

    public boolean initialized;
    public final List<FeatureModule> components = new CopyOnWriteArrayList<>();

    public void register(FeatureModule module) {
        if (module != null && !components.contains(module)) {
            components.add(module);
        }
    }
}
