package com.platform.usercenter.tools.env;

/**
 * The server environment of the user-center modules: 0 is release, other values the test
 * servers. It is read once from the system property {@code usercenter.env} (default 0), and
 * debugging is on when {@code usercenter.debug} is "true".
 */
public final class EnvConstantManager {
    private static final EnvConstantManager INSTANCE = new EnvConstantManager();

    private final int env = Integer.getInteger("usercenter.env", 0);
    private final boolean debug = Boolean.getBoolean("usercenter.debug");

    private EnvConstantManager() {
    }

    public static EnvConstantManager getInstance() {
        return INSTANCE;
    }

    public int ENV() {
        return env;
    }

    public boolean DEBUG() {
        return debug;
    }
}
