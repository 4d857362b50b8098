package com.platform.usercenter.sdk.verifysystembasic.open;

/**
 * Process-wide holder of the verification SDK's settings; until init is called they are the
 * defaults of {@link VerifySdkConfig.Builder}.
 */
public final class VerifySdkClient {
    private static final VerifySdkClient INSTANCE = new VerifySdkClient();

    private VerifySdkConfig verifySdkConfig = new VerifySdkConfig.Builder().create();

    private VerifySdkClient() {
    }

    public static VerifySdkClient get() {
        return INSTANCE;
    }

    public synchronized void init(VerifySdkConfig config) {
        this.verifySdkConfig = config == null ? new VerifySdkConfig.Builder().create() : config;
    }

    public synchronized VerifySdkConfig getVerifySdkConfig() {
        return verifySdkConfig;
    }
}
