/*
 * A process-wide singleton that holds an OpenSdkConfig set through init. Each getter reads through
 * to that config and falls back to false, "" or "CN" while no config has been given.
 */
package com.platform.usercenter.sdk.verifysystembasic.open;

public final class OpenSdkClient {

    private OpenSdkClient() {
    }

    public static class SingletonHolder {
        /**
         * The instance is created when the holder class first initialises, which the JVM does
         * once, on the first get().
         */
        private static OpenSdkClient INSTANCE = new OpenSdkClient();

        private SingletonHolder() {
        }
    }

    public static OpenSdkClient get() {
        return SingletonHolder.INSTANCE;
    }

    private OpenSdkConfig mOpenSdkConfig;

    public boolean isOpen() {
        return mOpenSdkConfig != null && mOpenSdkConfig.isOpen();
    }

    public boolean isExp() {
        return mOpenSdkConfig != null && mOpenSdkConfig.isExp();
    }

    public String getCurBrand() {
        if (mOpenSdkConfig != null) {
            return mOpenSdkConfig.getCurBrand();
        }
        return "";
    }

    public String getCurRegion() {
        if (mOpenSdkConfig != null) {
            return mOpenSdkConfig.getCurRegion();
        }
        return "CN";
    }

    /**
     * Replaces any earlier config; passing null puts every getter back on its default.
     */
    public synchronized void init(OpenSdkConfig openSdkConfig) {
         this.mOpenSdkConfig = openSdkConfig;
    }


    /**
     * Returns null until init has been given a config.
     */
    public OpenSdkConfig getOpenSdkConfig() {
        return mOpenSdkConfig;
    }
}
