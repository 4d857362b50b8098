package com.platform.usercenter.ac.env;

/**
 * The addresses of the account service. They come from settings (Java system properties), so that
 * the client can be pointed at any server: {@code usercenter.server.url} is the API server and
 * {@code usercenter.web.url} the server of the account web pages (the API server when unset).
 * With neither set, the client has no server and its calls fail. {@code usercenter.debug=true}
 * turns on the debug log and web page debugging.
 */
public class AccountUrlProvider {
    public static final String KEY_SERVER_URL = "usercenter.server.url";
    public static final String KEY_WEB_URL = "usercenter.web.url";
    public static final String KEY_DEBUG = "usercenter.debug";

    private final String serverUrl;
    private final String webUrl;

    private AccountUrlProvider(String serverUrl, String webUrl) {
        this.serverUrl = serverUrl;
        this.webUrl = webUrl;
    }

    public static boolean isDebug() {
        return Boolean.getBoolean(KEY_DEBUG);
    }

    /** The API server's base URL, ending in "/", or "" when none is set. */
    public static String serverUrl() {
        return withSlash(System.getProperty(KEY_SERVER_URL, ""));
    }

    /** The base URL of the account web pages, ending in "/", or "" when none is set. */
    public static String webUrl() {
        String web = System.getProperty(KEY_WEB_URL, "");
        return web.isEmpty() ? serverUrl() : withSlash(web);
    }

    private static String withSlash(String url) {
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Builds the provider for an environment. The environment and region flags are kept by the
     * callers' signature; here all of them point at the configured servers.
     */
    public static class Builder {
        private int serverEnv;
        private int webEnv;
        private boolean exp;
        private boolean op;

        public Builder serverUrl(int env) {
            this.serverEnv = env;
            return this;
        }

        public Builder webUrl(int env) {
            this.webEnv = env;
            return this;
        }

        public Builder exp(boolean exp) {
            this.exp = exp;
            return this;
        }

        public Builder opUrl(boolean op) {
            this.op = op;
            return this;
        }

        public AccountUrlProvider create() {
            return new AccountUrlProvider(AccountUrlProvider.serverUrl(), AccountUrlProvider.webUrl());
        }
    }
}
