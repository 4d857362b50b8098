/*
 * A Kotlin two-argument callback that receives a Boolean result and a Throwable. When the result
 * is true, it shows a non-cancelable update reminder dialog for a device and starts a background
 * task for that device. When the result is false, it only reports a dismissal with false to the
 * callback. While the dialog is shown it sets a view-model flag that the dismiss listener clears,
 * and the shown dialog is stored in a static field of AppUpdateRemindHelper.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.dispatch4.DialogClickHandler;

import app.melvalio.DialogClickListener;

import app.bluetooth.event.EarphoneActionTask;

import app.model.ModelManager;

import app.recycler.AlertDialogBuilder;

import app.tasks.DismissCallback;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.Arrays;
import java.util.concurrent.ForkJoinPool;

public final class UpdateReminderCallback implements Function2 {
    public final DismissCallback callback;
    public final DetailMainViewModel viewModel;
    public final FragmentActivity context; // for dialog
    public final String deviceAddress;

    public UpdateReminderCallback(FragmentActivity context, DetailMainViewModel detailMainViewModel, DismissCallback showUpdateAlertCallback, String deviceAddress) {
        this.callback = showUpdateAlertCallback;
        this.viewModel = detailMainViewModel;
        this.context = context;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public Object invoke(Object result, Object error) {
        // result must be a non-null Boolean, because a null result throws when it is unboxed
        // below.
        Boolean bool = (Boolean) result;
        Throwable throwable = (Throwable) error;
        DismissCallback showUpdateAlertCallback = this.callback;
        // False means no dialog: the callback, if present, is told the reminder was dismissed with
        // false, and nothing else runs.
        if (!bool.booleanValue()) {
            if (showUpdateAlertCallback != null) {
                showUpdateAlertCallback.onDismiss(false);
            }
            return Unit.INSTANCE;
        }
        LogUtil.d("AppUpdateRemindHelper", "checkAndShowDialog dialog shown");
        DetailMainViewModel detailMainViewModel = this.viewModel;
        if (detailMainViewModel != null) {
            // Sets flag bit 256 on the view model while the dialog shows; the dismiss listener
            // below clears it.
            detailMainViewModel.setDialogState(256, 256);
        }
        Context context = this.context;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setTitle(2131886776);
        String string = context.getString(2131887078);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Fills the two format arguments, the device name and a second resource string.
        Object[] objArr = new Object[2];
        Object deviceName = DeviceFeatureUtils.names;
        // Inside the com.oplus.melody package the name comes from a string resource; otherwise
        // DeviceFeatureUtils supplies it. The initial value taken from DeviceFeatureUtils.names is
        // always overwritten.
        if ("com.oplus.melody".equals(context.getPackageName())) {
            deviceName = context.getString(2131886977);
        } else {
            deviceName = DeviceFeatureUtils.getDeviceName(context);
        }
        objArr[0] = deviceName;
        ModelManager.getInstance().isSupported();
        objArr[1] = context.getString(2131886857);
        String format = String.format(string, Arrays.copyOf(objArr, objArr.length));
        alertDialogBuilder.setMessage(format);
        // Both buttons pass the callback and device address to their listeners, type 3 for the
        // positive button and type 6 for the negative one.
        alertDialogBuilder.setPositiveButton(2131886860, new DialogClickListener(3, showUpdateAlertCallback, this.deviceAddress));
        alertDialogBuilder.setNegativeButton(2131886226, new DialogClickHandler(6, showUpdateAlertCallback, this.deviceAddress));
        AlertDialog alertDialog = alertDialogBuilder.setOnDismissListener(dialog -> {
            // Clears the bit set above, so other dialogs of the detail screen may show again.
            if (detailMainViewModel != null) {
                detailMainViewModel.setDialogState(256, 0);
            }
        }).setCancelable(false).show();
        // Keeps the shown dialog in a static field; together with setCancelable(false), the
        // outside-touch setting stops back presses and outside taps from closing it.
        AppUpdateRemindHelper.dialog = alertDialog;
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(false);
        }
        // The device task runs on the common ForkJoinPool after the dialog is shown, so the
        // calling thread does not wait for it.
        ForkJoinPool.commonPool().execute(new EarphoneActionTask(this.deviceAddress, 4));
        return Unit.INSTANCE;
    }
}
