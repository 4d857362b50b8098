package com.oplus.melody.btsdk.protocol.commands;

import android.os.Looper;

import com.android.internal.util.StateMachine;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The upgrade stages of the core service: one state machine per earphone address, which the
 * battery answers reach as message 3 (DispatchTask's battery case). Nothing in the tree starts a
 * stage machine yet, so the map stays empty and those answers are only logged.
 */
public final class UpgradeStage {
    public final ConcurrentHashMap<String, StageMachine> stageMachines = new ConcurrentHashMap<>();

    /** The state machine of one earphone's upgrade stages. */
    public abstract static class StageMachine extends StateMachine {
        protected StageMachine(String name, Looper looper) {
            super(name, looper);
        }
    }
}
