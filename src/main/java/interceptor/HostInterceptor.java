package interceptor;

import com.platform.account.net.NetRequestManager;
import com.platform.account.net.netrequest.annotation.NoDynamicHost;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request to the server of the app's current region (NetRequestManager), unless its
 * service method is marked {@link NoDynamicHost} or opts out of this interceptor.
 */
public class HostInterceptor implements Interceptor {
    private final String baseUrl;

    public HostInterceptor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Method method = InterceptSkip.method(request);
        if ((method != null && method.isAnnotationPresent(NoDynamicHost.class))
                || InterceptSkip.skips(request, HostInterceptor.class)) {
            return chain.proceed(request);
        }
        HttpUrl host = HttpUrl.parse(NetRequestManager.getInstance().getHostByCurrentRegion(baseUrl));
        if (host == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
