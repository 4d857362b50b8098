/*
 * Handles exceptions from the fragment's fit-detection futures, with kind telling which request
 * failed. Kind 0 logs a failed start and resets the fragment, and any other kind logs the nested
 * cause and posts a follow-up task to the main thread. Each branch returns null, so the
 * exceptionally stage completes normally with no value.
 */
package app.callbacks3;

import app.async.ThreadUtils;
import app.dispatch.TaskDispatcher;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

public final class FitDetectionErrorHandler implements Function {
    public final int kind;
    public final FitDetectionFragment fragment;

    public FitDetectionErrorHandler(FitDetectionFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object arg) {
        FitDetectionFragment fragment = this.fragment;
        int kind = this.kind;
        Throwable cause = (Throwable) arg;
        switch (kind) {
            case 0: {
                LogUtil.error("FitDetectionFragment", "startFitDetection", cause);
                fragment.resetDetection(null);
                return null;
            }
            default: {
                // The inner cause is logged because an exception passed along a chained future
                // reaches exceptionally wrapped in a CompletionException.
                LogUtil.log(5, "FitDetectionFragment", "doFitDetection.onChanged cancel or exception, return detectionFail", cause.getCause());
                // The task is posted because this handler runs on whatever thread completed the
                // future.
                ThreadUtils.runOnMainThread(new TaskDispatcher(fragment, 12));
                return null;
            }
        }
    }
}
