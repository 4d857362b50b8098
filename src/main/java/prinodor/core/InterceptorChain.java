/*
 * Runs a list of interceptors in order for a single request. Each chain object is fixed at one
 * index. proceed hands the interceptor at that index a new chain at index + 1, so an interceptor
 * continues the run by calling proceed on the chain it received. For example, with two
 * interceptors, chain 0 calls interceptor 0 with chain 1, and chain 1 calls interceptor 1 with
 * chain 2. If interceptor 1 then calls proceed, the callback receives an error response naming
 * component#action.
 */
package prinodor.core;

import com.oplus.epona.Interceptor;
import com.oplus.epona.Request;
import com.oplus.epona.Response;
import com.oplus.epona.ResponseCallback;

import java.util.ArrayList;

public final class InterceptorChain implements Interceptor.Chain {
    public final boolean async;
    public final ResponseCallback callback;
    /**
     * A raw list whose elements are cast to Interceptor only when they are reached.
     */
    public final ArrayList interceptors;
    public final int index;
    public final Request request;

    public InterceptorChain(ArrayList list, int index, Request request, ResponseCallback callback, boolean async) {
        this.interceptors = list;
        this.index = index;
        this.request = request;
        this.callback = callback;
        this.async = async;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public ResponseCallback callback() {
        return callback;
    }

    @Override
    public boolean isAsync() {
        return async;
    }

    @Override
    public final void proceed() {
        if (this.index < this.interceptors.size()) {
            InterceptorChain interceptorChain = new InterceptorChain(this.interceptors, this.index + 1, this.request, this.callback, this.async);
            Interceptor interceptor = (Interceptor) this.interceptors.get(this.index);
            interceptor.intercept(interceptorChain);
            return;
        }
        this.callback.onReceive(Response.errorResponse(this.request.getComponentName() + "#" + this.request.getActionName() + " cannot be proceeded"));
    }
}
