/*
 * Consumes fit-detection results for the fragment, with kind choosing the path. Kind 0 takes an
 * ear status. When both earbuds are in, it opens an SPP connection for FIT_DETECT whose callback,
 * FitDetectionConnectListener, then starts detection. Otherwise it may show a toast and marks the
 * toolbar with an out-of-ear title. Other kinds take the command status from the detection
 * request. A status of 0 only logs, and any other value posts a TaskRunnable with an optional
 * message to the main thread and cancels the countdown that the connect listener started.
 */
package app.callbacks3;

import android.text.TextUtils;
import android.widget.Toast;

import app.async.ThreadUtils;
import app.dispatch.TaskRunnable;
import app.quaverex.FeatureKeys;
import app.quaverex.RenmeZoConnectSppManager;
import app.recycler.AlertDialogBuilder;
import app.util.convert.BundleHelper;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ToastHelper;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.function.Consumer;

public final class FitDetectionStatusConsumer implements Consumer {
    public final int kind;
    public final FitDetectionFragment fragment;

    public FitDetectionStatusConsumer(FitDetectionFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object arg) {
        FitDetectionFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                EarStatusDTO statusInfo = (EarStatusDTO) arg;
                // A null status returns before any connection attempt or title change.
                if (statusInfo == null) {
                    LogUtil.warn("FitDetectionFragment", "mStatusInfoObserver.onChanged, statusInfo is null");
                    return;
                }

                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("FitDetectionFragment", "mStatusInfoObserver.onChanged, bothInEar: " + statusInfo.bothInEar() + ", statusInfo: " + statusInfo);
                }

                if (statusInfo.bothInEar()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("m_spp_le.onChanged.directConnectSpp, addr: ");
                    BundleHelper.appendLog(fragment.address, builder, "FitDetectionFragment");
                    // The early return keeps the out-of-ear handling below from running after a
                    // connection is requested.
                    RenmeZoConnectSppManager.connectSpp(fragment.address, FeatureKeys.FeatureKey.FIT_DETECT, false, true, new FitDetectionConnectListener(fragment));
                    return;
                }

                // The title is compared before it is set below, so the first out-of-ear update
                // only sets the title and a repeat update also shows the toast, if ToastHelper
                // allows it.
                if (TextUtils.equals(fragment.toolbar.getTitle(), fragment.getString(2131887541)) && ToastHelper.Holder.INSTANCE.canShowToast()) {
                    Toast toast = Toast.makeText(AppContextHolder.context, 2131887541, 1);
                    fragment.toast = toast;
                    toast.show();
                }

                fragment.dismissStatus();
                fragment.toolbar.setTitle(2131887541);
                return;
            }
            default: {
                SetCommandStatusDTO result = (SetCommandStatusDTO) arg;
                if (result.getSetCommandStatus() == 0) {
                    LogUtil.debug("FitDetectionFragment", "doFitDetection.onChanged send success...");
                } else {
                    LogUtil.warn("FitDetectionFragment", "doFitDetection.onChanged send, setCommandState:" + LogUtil.toLogString(result));
                    String message = null;
                    if (result.getSetCommandStatus() == 15) {
                        // requireActivity throws IllegalStateException when the fragment is not
                        // attached. Returning here also skips the posted task and the countdown
                        // cancel.
                        if (!fragment.isAdded()) {
                            LogUtil.warn("FitDetectionFragment", "doFitDetection show failed. context is null");
                            return;
                        }

                        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(fragment.requireActivity());
                        dialogBuilder.setTitleText(2131888089);
                        dialogBuilder.setPositiveAction(2131887636, null);
                        dialogBuilder.setCancelable(false).show();
                    } else if (result.getSetCommandStatus() == 16) {
                        // Only status 16 builds a message, formatted with "20". Status 15 and
                        // every other nonzero value leave message null, so status 7, for example,
                        // posts the task with null.
                        message = fragment.getString(2131887886, new Object[]{"20"});
                    }

                    ThreadUtils.runOnMainThread(new TaskRunnable(13, fragment, message));
                    // The cancel runs on the current thread right after the post, without waiting
                    // for the posted task.
                    fragment.countdownTimer.cancel();
                }
            }
        }
    }
}
