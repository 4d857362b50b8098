/*
 * Reads the Invocation tag that Retrofit attaches to the requests it builds, then checks the
 * service method's NoIntercept annotation for the exact interceptor class asking.
 */
package interceptor;

import com.platform.account.net.netrequest.annotation.NoIntercept;

import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.Request;
import retrofit2.Invocation;

/** Whether a request's service method opts out of an interceptor with {@link NoIntercept}. */
final class InterceptSkip {
    private InterceptSkip() {
    }

    /**
     * Null when the request carries no Invocation tag, and skips then returns false.
     */
    static Method method(Request request) {
        Invocation invocation = request.tag(Invocation.class);
        return invocation == null ? null : invocation.method();
    }

    static boolean skips(Request request, Class<? extends Interceptor> interceptor) {
        Method method = method(request);
        NoIntercept no = method == null ? null : method.getAnnotation(NoIntercept.class);
        if (no == null) {
            return false;
        }
        for (Class<? extends Interceptor> c : no.value()) {
            // Compares classes by identity, so a subclass of a listed interceptor is not skipped.
            if (c == interceptor) {
                return true;
            }
        }
        return false;
    }
}
