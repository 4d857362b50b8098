package com.oplus.melody.alive.component.health.module;

/** The health app's notification requests (cid 8). */
public class HealthNotificationModule extends BaseHealthModule {

    public HealthNotificationModule() {
        super("HealthNotificationModule");
    }
}
