/*
 * Callers fill a Builder's public fields, then build() copies them into the config's final fields;
 * the same builder can build again afterwards.
 */
package netclient;

import bizheader.BizHeaderBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;

/** The HTTP client settings of the account network layer: the request headers and extra interceptors. */
public class HttpClientConfig {
    public final String userAgent;
    public final BizHeaderBase bizHeader;
    public final List<Interceptor> interceptors;

    private HttpClientConfig(Builder builder) {
        this.userAgent = builder.userAgent;
        this.bizHeader = builder.bizHeader;
        // Copied into a new ArrayList, so interceptors added to the builder after build() do not
        // show up in this config.
        this.interceptors = new ArrayList<>(builder.interceptors);
    }

    public static class Builder {
        public String userAgent;
        public BizHeaderBase bizHeader;
        public final LinkedList<Interceptor> interceptors = new LinkedList<>();

        public HttpClientConfig build() {
            return new HttpClientConfig(this);
        }
    }
}
