/*
 * Holds the context, environment and extension an app picks through Builder. create() copies them
 * into an immutable config and also records the environment in the shared sEnv, so the last
 * create() call sets sEnv whether or not its config is used.
 */
package com.heytap.usercenter.accountsdk;

import android.content.Context;

/**
 * The settings of the account SDK, given once to AccountAgentClient.init.
 */
public class AccountSDKConfig {
    public enum ENV {
        ENV_RELEASE, ENV_TEST_1, ENV_TEST_3, ENV_DEV
    }

    /** The environment of the last config that was made; release until then. */
    public static volatile ENV sEnv = ENV.ENV_RELEASE;

    private final Context context;
    private final ENV env;
    private final AccountExtension extension;

    private AccountSDKConfig(Builder builder) {
        this.context = builder.context;
        this.env = builder.env;
        this.extension = builder.extension;
    }

    public Context getContext() {
        return context;
    }

    public ENV getEnv() {
        return env;
    }

    public AccountExtension getExtension() {
        return extension;
    }

    public static class Builder {
        private Context context;
        private ENV env = ENV.ENV_RELEASE;
        private AccountExtension extension;

        public Builder context(Context context) {
            // Only the application context is kept, so a config held for long does not hold an
            // activity; null stays null.
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public Builder env(ENV env) {
            // A null environment falls back to release, so getEnv() never returns null.
            this.env = env == null ? ENV.ENV_RELEASE : env;
            return this;
        }

        public Builder extension(AccountExtension extension) {
            this.extension = extension;
            return this;
        }

        public AccountSDKConfig create() {
            sEnv = env;
            return new AccountSDKConfig(this);
        }
    }
}
