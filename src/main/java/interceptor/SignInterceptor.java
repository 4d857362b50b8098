package interceptor;

import com.platform.account.net.NetRequestManager;
import com.platform.account.net.app.AppConfig;
import com.platform.usercenter.common.util.AcMD5Util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs a request: header {@code X-Sign} is the MD5 of its body followed by the app's business
 * key, and {@code X-BizKey} names that key. Methods that opt out are sent as they are.
 */
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        AppConfig config = NetRequestManager.getInstance().getAppConfig();
        if (config == null || config.getRequestBizKey() == null || InterceptSkip.skips(request, SignInterceptor.class)) {
            return chain.proceed(request);
        }
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        return chain.proceed(request.newBuilder()
                .header("X-BizKey", config.getRequestBizKey())
                .header("X-Sign", AcMD5Util.md5Hex(body + config.getRequestBizKey()))
                .build());
    }
}
