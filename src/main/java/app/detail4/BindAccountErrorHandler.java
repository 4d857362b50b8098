/*
 * Handles a failed account bind or unbind request as the exceptionally stage of its future. Only a
 * failure whose message mentions TimeoutException sends the request again through the AsyncSource,
 * with the fragment's device address, the account key and the bind flag; any other failure goes to
 * the fragment's notifyResult with code 2.
 */
package app.detail4;

import app.autoswitch.AsyncSource;
import app.hearing.EventDispatchConsumer;
import app.aldelin.AccountBindErrorHandler;

import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class BindAccountErrorHandler implements Function {
    public final DetailMainFragment fragment;
    public final AsyncSource bindHelper;
    public final String accountKey;
    public final boolean bind;

    public BindAccountErrorHandler(DetailMainFragment detailMainFragment, AsyncSource bindHelper, String accountKey, boolean bind) {
        this.fragment = detailMainFragment;
        this.bindHelper = bindHelper;
        this.accountKey = accountKey;
        this.bind = bind;
    }

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable)obj;
        DetailMainFragment detailMainFragment = this.fragment;
        LogUtil.log(5, "DetailMainFragment", "OnBindOrUnbindAccountClick e1", th);
        // On timeout, retry the bind or unbind request once more
        if (th.getMessage() != null && th.getMessage().contains("TimeoutException")) {
            String deviceAddress = detailMainFragment.viewModel.deviceAddress;
            CompletableFuture future = this.bindHelper.futureWithArgs(deviceAddress, this.accountKey, this.bind);
            LogUtil.d("DetailMainFragment", "bindOrUnbindAccount ReflectHelper future2 = " + future);
            // When futureWithArgs returns null, nothing more happens on this path and notifyResult
            // is not called. Failures of the retry go to AccountBindErrorHandler, not back to this
            // class.
            if (future != null) {
                future.thenAccept(new EventDispatchConsumer(detailMainFragment, this.bind, 4)).exceptionally(new AccountBindErrorHandler(detailMainFragment, this.bind, 1));
            }
            // Both paths return null as the recovered value.
            return null;
        }
        detailMainFragment.notifyResult(2, this.bind);
        return null;
    }
}
