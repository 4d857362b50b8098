/*
 * A single dialog click listener whose behaviour depends on type, with target, payload and address
 * cast to different types in each case. Type 0 starts an activity chosen by the int in a
 * Ref.IntRef, logs any failure, and then marks the address as a favorite. Type 1 opens the address
 * as a URI and shows a toast when no activity starts. Every other type requests a detection change
 * from the repository and routes the result to the payload future.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.async.BluetoothHelper;

import app.callback.MultiCallback;

import app.melody.FastClickUtils;


import app.ui.multiconnection.DispatchingConsumer;

import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.control.ControlFragment;

import java.util.concurrent.CompletableFuture;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * This value selects the branch in onClick; values other than 0 and 1 take the default branch.
     */
    public final int type;
    public final Object target;
    public final String address;
    public final Object payload;

    public DialogClickHandler(int type, Object target, Object payload, String address) {
        this.type = type;
        this.target = target;
        this.address = address;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                // In case 0, target must be a Ref.IntRef and payload a Context; a wrong type
                // throws ClassCastException outside the try blocks.
                Ref.IntRef selectedIndex = (Ref.IntRef) this.target;
                String deviceMac = this.address;
                Exception failure = null;
                int kind = 0;
                // The read is wrapped so that a failure here skips starting any activity but still
                // reaches the logging and the favorite call.
                try {
                    kind = selectedIndex.element;
                } catch (Exception e) {
                    failure = e;
                }
                if (failure == null) {
                    Context context = (Context) this.payload;
                    try {
                        // 1 opens the earphone display screen for the remote device, 2 the system
                        // Bluetooth settings, and 3 the device settings; any other value starts
                        // nothing.
                        if (kind == 1) {
                            Intent intent = new Intent("oppo.intent.action.OPPO_PODS_DISPLAY_EARPHONE");
                            BluetoothHelper.instance.getClass();
                            intent.putExtra("device", BluetoothHelper.getDefaultRemoteDevice(deviceMac));
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed when
                            // starting an activity from a context that is not an activity.
                            intent.addFlags(268435456);
                            ActivityUtils.startActivity(context, intent);
                        } else if (kind == 2) {
                            Intent intent2 = new Intent();
                            intent2.setAction("android.settings.BLUETOOTH_SETTINGS");
                            intent2.addFlags(268435456);
                            ActivityUtils.startActivity(context, intent2);
                        } else if (kind == 3) {
                            Intent intent3 = new Intent();
                            // Only API level 30 gets the device-detail action with the address
                            // passed in a settings fragment bundle; other levels fall back to the
                            // general Bluetooth settings.
                            if (Build.VERSION.SDK_INT == 30) {
                                intent3.setAction("com.android.settings.BLUETOOTH_DEVICE_DETAIL_SETTINGS");
                                Bundle bundle = new Bundle();
                                bundle.putString("device_address", deviceMac);
                                Intrinsics.checkNotNull(intent3.putExtra(":settings:show_fragment_args", bundle));
                            } else {
                                intent3.setAction("android.settings.BLUETOOTH_SETTINGS");
                            }
                            intent3.addFlags(268435456);
                            ActivityUtils.startActivity(context, intent3);
                        }
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                if (failure != null) {
                    LogUtil.e("CompatibleDialogHelper", "showCompactDialog start opopods", failure);
                }
                // This runs whether or not an activity was started and whether or not an exception
                // was logged.
                EarphoneRepository2.getInstance().markFavorite(deviceMac);
                return;

            case 1:
                ControlFragment controlFragment = (ControlFragment) this.target;
                controlFragment.getClass();
                // Case 1 treats address as a URI string to view; payload is the Context used both
                // to start the activity and to load the message format.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.address));
                Context context1 = (Context) this.payload;
                // When startActivity reports failure, a toast shows the formatted string with the
                // fixed argument 11.5.5.
                if (!ActivityUtils.startActivity(context1, intent)) {
                    com.oplus.melody.common.util.ToastUtil.show(controlFragment.getContext(),
                            String.format(context1.getString(2131887389), "11.5.5"));
                }
                return;

            // Any other type is the mutex dialog confirm. Target is the speech page (unused) and
            // payload a CompletableFuture.
            default:
                // A click flagged as a fast double click only logs and sends no request.
                if (FastClickUtils.isFastDoubleClick(which)) {
                    LogUtil.d("SpeechPerceptionFragment", "showMutexDialog double click confirm");
                } else {
                    LogUtil.d("SpeechPerceptionFragment", "showMutexDialog click confirm");
                    // The detection request for the address uses the fixed arguments 25 and false;
                    // its completion is routed through a DispatchingConsumer and a MultiCallback
                    // built around the payload future.
                    CompletableFuture detectionAsync = EarphoneRepository2.getInstance().setDetectionAsync(this.address, 25, false);
                    CompletableFuture completableFuture = (CompletableFuture) this.payload;
                    detectionAsync.whenComplete(new DispatchingConsumer(new MultiCallback(completableFuture, 20), 19));
                }
                return;

        }
    }
}
