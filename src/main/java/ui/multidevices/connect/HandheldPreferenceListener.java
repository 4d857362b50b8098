/*
 * Handles two events on handheld preferences: the remove button on a handheld row and a change of
 * a Boolean preference value. A remove tap looks up the row's element by its key. If that
 * handheld's state is 2 it shows a toast; otherwise it replaces any showing unpair dialog with a
 * confirmation whose positive button carries the key. A tracking event is reported on every remove
 * tap, whatever the outcome. A value change sends the setting straight to the earphone repository
 * when the fragment's noNeedReboot flag is set, or else opens a single confirmation dialog
 * fragment; on both paths it clears the stored auto-switch dialog flag for the device address.
 */
package ui.multidevices.connect;

import app.async.ThreadUtils;
import app.melvalio.DialogClickListener;
import app.dialog.AlertDialogBuilder;
import app.hearing.EventDispatchConsumer;
import app.hearing.ResultMapper;
import app.melody.PrivacyPreferences;
import feature.FeatureType;
import tasks.FragmentRunnable;
import ui.callback.DialogDismissListener;
import ui.multidevice.ConfirmDialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.widget.MelodyCOUIButtonPreference;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;

public final class HandheldPreferenceListener implements Preference.OnPreferenceChangeListener,
        MelodyCOUIButtonPreference.OnRemoveClickListener {
    public final DeviceConnectFragment fragment;

    public HandheldPreferenceListener(DeviceConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRemoveClick(MelodyCOUIButtonPreference preference) {
        DeviceConnectFragment fragment = this.fragment;
        String key = preference.getKey();
        LogUtil.d("MultipleDevicesConnectionFragmentV2", "handleRemoveClick, handheldAddress = " + LogUtil.maskAddress(key));
        // An empty key skips the lookup but still reaches the tracking report at the end.
        if (TextUtils.isEmpty(key)) {
            LogUtil.e("MultipleDevicesConnectionFragmentV2", "handleRemoveClick, adr is empty!");
        } else {
            MultiConnectStateDTO.Element element = fragment.findDeviceElement(key);
            if (element == null) {
                LogUtil.e("MultipleDevicesConnectionFragmentV2",
                        "handleRemoveClick, element is null! adr = " + LogUtil.maskAddress(key));
            } else if (element.getConnectionState() == 2) {
                com.oplus.melody.common.util.ToastUtil.show(AppContextHolder.context, AppContextHolder.context.getString(2131887004));
                LogUtil.w("MultipleDevicesConnectionFragmentV2", "handleRemoveClick, in edit mode, ignore!");
            } else {
                LogUtil.d("MultipleDevicesConnectionFragmentV2",
                        "handleRemoveClick, element.isCurrentDevice() = " + element.isCurrentDevice());
                // The dialog message names the handheld, falling back to its address when the name
                // is empty.
                String deviceName = TextUtils.isEmpty(element.getDeviceName()) ? element.getAddress()
                        : element.getDeviceName();
                Context context = fragment.getContext();
                if (context != null) {
                    LogUtil.d("MultipleDevicesConnectionFragmentV2", "showUnpairConfirmDialog");
                    // Any unpair dialog still on screen is dismissed first, so unpairDialog only
                    // refers to the newest one.
                    Dialog dialog = fragment.unpairDialog;
                    if (dialog != null && dialog.isShowing()) {
                        fragment.unpairDialog.dismiss();
                    }
                    AlertDialogBuilder builder = new AlertDialogBuilder(context);
                    builder.setTitle(2131887009);
                    builder.setNegativeButton(2131887286, new DialogDismissListener(5));
                    // DialogClickListener mode 2 receives the fragment and the key, so the confirm
                    // action targets this row.
                    builder.setPositiveButton(2131887003, new DialogClickListener(2, fragment, key));
                    // The message is set on the created dialog, after create and before show,
                    // because it needs the formatted device name.
                    fragment.unpairDialog = builder.setCancelable(true).create();
                    String message = context.getString(2131887006, deviceName);
                    fragment.unpairDialog.setMessage(message);
                    fragment.unpairDialog.show();
                }
            }
        }
        String productId = fragment.productId;
        String address = fragment.address;
        // The view model must be set here even when the removal was refused or the key was empty.
        String deviceType = EarphoneUtils.getDeviceType(fragment.viewModel.getEarphone(address));
        FeatureType noiseReduce = FeatureType.NOISE_REDUCE;
        app.melody.FunctionTracker.report(72, productId, address, deviceType, "");
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        DeviceConnectFragment fragment = this.fragment;
        // newValue is cast and unboxed directly, so this listener expects a non-null Boolean
        // value.
        boolean checked = (Boolean) newValue;
        if (fragment.noNeedReboot) {
            String address = fragment.address;
            // Code 17 and the checked value go to setMultiDeviceConnectSecure.
            // EventDispatchConsumer mode 2 handles the result on the main executor, and
            // ResultMapper mode 5 maps failures.
            EarphoneRepository2.getInstance().setMultiDeviceConnectSecure(address, 17, checked)
                    .thenAcceptAsync(new EventDispatchConsumer(fragment, checked, 2), ThreadUtils.ThreadHolder.mainExecutor)
                    .exceptionally(new ResultMapper(5));
            // A FragmentRunnable in mode 24 is posted 10 ms later on the main handler, without
            // waiting for the repository call to finish.
            ThreadUtils.ThreadHolder.mainHandler.postDelayed(new FragmentRunnable(fragment, 24), 10L);
        } else {
            FragmentActivity activity = (AppCompatActivity) fragment.getActivity();
            if (activity != null) {
                FragmentManager manager = activity.getSupportFragmentManager();
                // The tag lookup keeps at most one confirmation dialog; if one is already
                // attached, this change opens nothing new.
                if ((DialogFragment) manager.findFragmentByTag("mutli_connect_dialog_tag") == null) {
                    ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
                    // The dialog gets the requested value and a MultiConnectConfirmListener built
                    // with it, and it is made non-cancelable after being shown.
                    dialogFragment.alternate = checked;
                    dialogFragment.listener = new MultiConnectConfirmListener(fragment, checked);
                    dialogFragment.show(manager, "mutli_connect_dialog_tag");
                    dialogFragment.setCancelable(false);
                }
            }
        }
        // This runs on both paths, and returning true lets the preference keep the new value even
        // before the dialog is confirmed.
        PrivacyPreferences.clearAutoSwitchDialogFlag(fragment.address);
        return true;
    }
}
