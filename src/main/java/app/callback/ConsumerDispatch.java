/*
 * Adapts two-argument completion callbacks, often a result and a Throwable, to many receivers
 * through one class: the kind fixed at construction decides how target is cast and what is done
 * with the pair. Most kinds forward both arguments unchanged to the target's invoke or to a static
 * forwardResult or onEarphoneLoaded. A few do the work inline, such as refreshing a device cache,
 * moving a guide step, storing loaded resources, closing a panel or copying device capability.
 * Both fields are final, so the chosen branch never changes for an instance.
 */
package app.callback;

import app.dispatch2.LambdaDispatcher;

import app.dispatch4.CallbackDispatcher;
import app.dispatch4.PreviewCompletionCallback;

import app.dress.task.AdjustResetAction;
import app.dress.task.DressApplyCallback;

import bluetooth2.RenmeZoDeviceManager;

import app.hearing.HearingResources;

import ui.multidevice.DeviceTaskRunnable;

import app.bluetooth.log.BtLog;

import app.renmezo.ConnectionCallback;

import app.async.ThreadUtils;

import app.ui2.UpdateReminderCallback;

import bluetooth4.BluetoothUtil;

import android.content.Context;
import android.text.TextUtils;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.settinglib.LeDevice;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneStatus;
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem;
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogPanelFragment;
import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesConnectItem;
import com.oplus.melody.ui.component.guide.GuideViewModel;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public final class ConsumerDispatch implements BiConsumer {
    /**
     * Selects the branch in accept; every value without its own case reaches the default branch.
     */
    public final int kind;
    /**
     * Receiver for the branch; its runtime type must match the cast its kind uses, or accept
     * throws ClassCastException.
     */
    public final Object target;

    /**
     * Takes target before kind, the reverse of CallbackDispatch's order.
     */
    public ConsumerDispatch(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The inline branches that check for failure read obj2 as a Throwable, with null meaning
        // success.
        switch (this.kind) {
            case 0:
                DiagnosticItem.forwardResult((MultiCallback) this.target, obj, obj2);
                return;
            case 1:
                ((PreviewCompletionCallback) this.target).invoke(obj, obj2);
                return;
            case 2:
                ((PreviewCompletionCallback) this.target).invoke(obj, obj2);
                return;
            case 3:
                ((CallbackDispatcher) this.target).invoke(obj, obj2);
                return;
            case 4:
                ((CallbackDispatcher) this.target).invoke(obj, obj2);
                return;
            case 5:
                ((AdjustResetAction) this.target).invoke(obj, obj2);
                return;
            case 6:
                ((AdjustResetAction) this.target).invoke(obj, obj2);
                return;
            case 7:
                ((AdjustResetAction) this.target).invoke(obj, obj2);
                return;
            case 8:
                ((DressApplyCallback) this.target).invoke(obj, obj2);
                return;
            case 9:
                ((CallbackDispatcher) this.target).invoke(obj, obj2);
                return;
            case 10:
                ((DressApplyCallback) this.target).invoke(obj, obj2);
                return;
            case 11:
                ((LambdaDispatcher) this.target).invoke(obj, obj2);
                return;
            case 12: {
                // obj is the device address and obj2 is not read; the device is loaded fresh and
                // then cached under that address, unless it turns out to be an LE-only device
                // registered under its own main address.
                String str = (String) obj;
                RenmeZoDeviceManager renmeZoDeviceManager = (RenmeZoDeviceManager) this.target;
                LeDevice leDevice = RenmeZoDeviceManager.loadDevice(str);
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logWarning("m_bt_le.RenmeZoDeviceManager", "RenmeZoDeviceManager.getAll, addr = " + str + ", leDevice: " + leDevice);
                }
                ConcurrentHashMap<String, LeDevice> concurrentHashMap = renmeZoDeviceManager.devices;
                // Example: address A loads a device whose main address is A, and A is LE-only, so
                // A is removed from the map and the manager and leDevice becomes null; with main
                // address B, or A not LE-only, the device is put under A.
                if (leDevice != null && TextUtils.equals(str, leDevice.getMainAddress()) && BluetoothUtil.isLeOnlyDevice(str)) {
                    BtLog.logErrorWithAddress("m_bt_le.RenmeZoDeviceManager", "RenmeZoDeviceManager.getAll isLeOnlyDevice remove it", str);
                    concurrentHashMap.remove(str);
                    RenmeZoDeviceManager.removeDevice(str);
                    leDevice = null;
                }
                // A null load leaves any existing map entry for the address untouched.
                if (leDevice != null) {
                    concurrentHashMap.put(str, leDevice);
                    return;
                }
                return;
            }
            case 13:
                ((CallbackDispatcher) this.target).invoke(obj, obj2);
                return;
            case 14: {
                // Step 3 on failure and step 1 on success; the result value in obj is not read.
                Throwable e = (Throwable) obj2;
                GuideViewModel model = (GuideViewModel) this.target;
                if (e != null) {
                    model.stepLiveData.updateValue(Integer.valueOf(3));
                } else {
                    model.stepLiveData.updateValue(Integer.valueOf(1));
                }
                return;
            }
            case 15: {
                HearingResources config = (HearingResources) obj;
                Throwable e = (Throwable) obj2;
                HearingEnhancementActivity activity = (HearingEnhancementActivity) this.target;
                // The config is stored even when an error came with it, so after a failed request
                // hearingResources holds whatever config was passed.
                LogUtil.info("HearingEnhancementActivity", "requestResource.whenComplete config=" + config + ", error=" + e, null);
                activity.hearingResources = config;
                return;
            }
            case 16:
                FitDetectionItem.onEarphoneLoaded((FitDetectionItem) this.target, (EarphoneDTO) obj, (Throwable) obj2);
                return;
            case 17: {
                Throwable e = (Throwable) obj2;
                FreeDialogPanelFragment fragment = (FreeDialogPanelFragment) this.target;
                // The enclosing bottom sheet is dismissed whenever no callback is set, whether or
                // not the command failed; with a callback set the sheet stays open and only
                // failures reach the callback.
                if (fragment.callback == null && fragment.getParentFragment() instanceof COUIBottomSheetDialogFragment) {
                    ((COUIBottomSheetDialogFragment) fragment.getParentFragment()).dismiss();
                }
                if (e != null) {
                    var callback = fragment.callback;
                    if (callback != null) {
                        callback.onFailure();
                    }
                    LogUtil.error("FreeDialogPanelFragment", "set setRecoveryTimeCommand", e);
                }
                return;
            }
            case 18:
                ((MultiCallback) this.target).invoke(obj, obj2);
                return;
            case 19:
                GameSetItem.forwardResult((MultiCallback) this.target, obj, obj2);
                return;
            case 20:
                ((CallbackDispatcher) this.target).invoke(obj, obj2);
                return;
            case 21: {
                Throwable e = (Throwable) obj2;
                if (e != null) {
                    // Nothing happens on success; on failure a DeviceTaskRunnable built from the
                    // context and 2 is handed to the main thread before the error is logged.
                    ThreadUtils.runOnMainThread(new DeviceTaskRunnable((Context) this.target, 2));
                    LogUtil.error("NoiseReductionCommand", "set exception", e);
                }
                return;
            }
            case 22:
                HighAudioItem.forwardResult((MultiCallback) this.target, obj, obj2);
                return;
            case 23:
                ((ConnectionCallback) this.target).invoke(obj, obj2);
                return;
            case 24:
                ((MultiCallback) this.target).invoke(obj, obj2);
                return;
            case 25:
                ((MultiCallback) this.target).invoke(obj, obj2);
                return;
            case 26: {
                // obj is not read; obj2 must be a non-null EarphoneStatus, which receives the
                // target device's capability and is then marked ready.
                EarphoneStatus earphoneStatus = (EarphoneStatus) obj2;
                DeviceInfo deviceInfo = (DeviceInfo) this.target;
                earphoneStatus.setCapability(deviceInfo.getCapability());
                earphoneStatus.setCapabilityReady(true);
                return;
            }
            case 27:
                ((UpdateReminderCallback) this.target).invoke(obj, obj2);
                return;
            case 28:
                ((MultiCallback) this.target).invoke(obj, obj2);
                return;
            default:
                // Reached by kind 29 and by any other unlisted value, including negatives.
                MultiDevicesConnectItem.onEarphoneLoaded((MultiDevicesConnectItem) this.target, (EarphoneDTO) obj, (Throwable) obj2);
                return;
        }
    }
}
