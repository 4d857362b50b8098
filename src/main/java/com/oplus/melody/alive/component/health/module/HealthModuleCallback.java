package com.oplus.melody.alive.component.health.module;

/** Receives the result of a module's request (ConsumerDispatcher hands the value on). */
public interface HealthModuleCallback {
    void onResult(Object value);
}
