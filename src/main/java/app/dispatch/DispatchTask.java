/*
 * Runs one deferred action that is selected by an integer case number and fed by three untyped
 * objects. The constructor stores the objects and the case number, and run() casts them to
 * whatever that case expects. The cases start firmware upgrades, post carousel data to LiveData,
 * open the spatial-audio tutorial, update preference summaries, restore a noise-reduction item and
 * show a message, resize ear animations, or handle received battery info. Each case needs its own
 * object types: a mismatch fails with ClassCastException when run() executes, not when the task is
 * built.
 */
package app.dispatch;

import app.callbacks.FirmwareRepository;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.preference.Preference;

import kotlin.jvm.internal.Ref;

import settings.CarouselNameFragment;

import carousel.EquipmentCarouselService;

import com.oplus.melody.common.util.ByteUtils;

import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.btsdk.protocol.commands.UpgradeStage;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import app.melody.SpatialUtils;

import app.zaldario.ZaldaRioFragment;


import app.noisereduction2.AbstractNoiseReductionItem;
import app.noisereduction2.NoiseReductionChildModeManager;
import app.noisereduction2.NoiseReductionState;



import app.melody.ZipConfigUtils;

import app.earphone.Router;


import app.service.speech.ObservableValue;

import com.android.internal.util.StateMachine;

import app.tutorial.TutorialGuideFunctionsFragment;

import upgrade.UpgradeManager;


import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

// Runs one of several deferred calls; caseId selects which one and how the three objects are used.
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run(). Only 1, 2, 4, 7, 13, 15 and 16 have their own cases; any other
     * value, including 0, takes the battery-info branch, so a wrong id is not rejected.
     */
    public final int caseId;
    /**
     * Meaning depends on caseId, for example the upgrade repository in case 1 or the headset
     * service in the default branch.
     */
    public final Object first;
    public final Object second;
    /**
     * Usually the value acted on (file, callback, LiveData, Context, item or battery list), but in
     * case 15 it is the item and second is the mode holder.
     */
    public final Object payload;

    @Override
    public final void run() {
        switch (caseId) {
            case 1: {
                // Case 1 passes the file first and the id second, the reverse of how the task
                // stores them.
                FirmwareRepository repo = (FirmwareRepository)first;
                String id = (String)second;
                repo.startAutoUpgradeAfterLoading((File)payload, id);
                return;
            }
            case 2: {
                UpgradeManager client = (UpgradeManager)first;
                String id2 = (String)second;
                UpgradeManager.UpgradeCallback cb2 = (UpgradeManager.UpgradeCallback)payload;
                // The address is passed through maskSensitive before it is logged.
                LogUtil.info(
                    "UpgradeManager",
                    "tone wait finish startUpgrade mac=" + LogUtil.maskSensitive(id2)
                );
                // Holding client.lock makes this start wait for, and exclude, any other code that
                // synchronizes on the same lock; leaving through return releases it.
                synchronized (client.lock) {
                    client.startUpgrade(id2, cb2);
                    return;
                }
            }
            case 4: {
                EquipmentCarouselService vm = (EquipmentCarouselService)first;
                // The carousel is looked up by the string key in second; postValue hands it to
                // LiveData observers asynchronously, so this may run off the main thread.
                EquipmentCarouselDTO dto = vm.getEquipmentCarousel((String)second);
                ((androidx.lifecycle.MutableLiveData)payload).postValue(dto);
                return;
            }
            case 7: {
                EarphoneDTO dto = (EarphoneDTO)first;
                // A null earphone DTO makes case 7 do nothing at all.
                if (dto != null) {
                    TutorialGuideFunctionsFragment fragment = (TutorialGuideFunctionsFragment)second;
                    String deviceMac = fragment.mAddress;
                    // hideSpatial is true only when the device supports zendeDex and the phone
                    // does not. In every other case it is false.
                    boolean hideSpatial = false;
                    if (EarphoneUtils.hasCapability(61187, dto.getEarCapability())) {
                        hideSpatial = !SpatialUtils.INSTANCE.isPhoneSupportSpatial(fragment.mAddress);
                    }
                    // Computed separately from hideSpatial, so the tutorial can get both flags
                    // true, both false, or any mix.
                    boolean supportNewSpatial = EarphoneUtils.hasCapability(298, dto.getEarCapability());
                    Router.getInstance();
                    Router nav = Router.Builder.build("/ui/tutorial_guide/spatial_audio");
                    nav.putString("device_mac_info", fragment.mAddress);
                    nav.putString("device_name", fragment.mDeviceName);
                    nav.putString("product_id", fragment.mProductId);
                    nav.putExtra("support_new_headset_spatial", supportNewSpatial);
                    nav.putString("product_color", fragment.mColorId);
                    // The fragment's function adapter is sent to the tutorial as a JSON string
                    // under resZipConfig.
                    nav.putString("resZipConfig", JsonUtils.toJson(fragment.getFunctionAdapter()));
                    nav.putExtra("route_value", true);
                    nav.putExtra("route_value2", hideSpatial);
                    Object listener = payload;
                    // Navigation needs a Context, so payload must be one for case 7.
                    nav.navigate((android.content.Context) listener);
                }
                return;
            }
            case 13: {
                // Case 13 always sets the name summary first, then chooses the input summary from
                // inputText.
                CarouselNameFragment pref = (CarouselNameFragment)first;
                Ref.ObjectRef nameState = (Ref.ObjectRef)second;
                String inputText = (String)payload;
                Preference p1 = pref.namePreference;
                if (p1 != null) {
                    // nameState.element must hold a CharSequence or be null, or this cast fails.
                    p1.setSummary((CharSequence)nameState.element);
                }
                // Null and "" both count as no input: with "" the summary becomes the string
                // resource 2131886308, or null when the fragment has no Context; with "Den" it
                // becomes "Den".
                if (inputText == null || inputText.length() == 0) {
                    Preference p2 = pref.inputPreference;
                    if (p2 != null) {
                        Context ctx = pref.getContext();
                        String defaultName = ctx != null ? ctx.getString(2131886308) : null;
                        p2.setSummary(defaultName);
                    }
                } else {
                    Preference p2 = pref.inputPreference;
                    if (p2 != null) {
                        p2.setSummary(inputText);
                    }
                }
                return;
            }
            case 15: {
                NoiseReductionChildModeManager controller = (NoiseReductionChildModeManager)first;
                NoiseReductionState dialog = controller.getCurrentVO();
                AbstractNoiseReductionItem entry = (AbstractNoiseReductionItem)payload;
                // The item is put back to the manager's current state when one exists. The message
                // below is shown either way.
                if (dialog != null) {
                    entry.onStateChanged(dialog);
                }
                // Read only after the item is updated, so the message choice does not affect the
                // state change.
                kotlin.jvm.internal.Ref.IntRef which = (kotlin.jvm.internal.Ref.IntRef)second;
                Context ctx = controller.getContext();
                // Exactly 14 picks message 2131887374; every other value, such as 0 or 13, picks
                // 2131887378.
                if (which.element == 14) {
                    com.oplus.melody.common.util.ToastUtil.show(ctx, ctx.getString(2131887374));
                } else {
                    com.oplus.melody.common.util.ToastUtil.show(ctx, ctx.getString(2131887378));
                }
                return;
            }
            case 16: {
                ZaldaRioFragment fragment = (ZaldaRioFragment)first;
                MelodyResourceDO leftRes = (MelodyResourceDO)second;
                MelodyResourceDO rightRes = (MelodyResourceDO)payload;
                // A side is resized only when its resource exists and sets at least one of left,
                // top, right or bottom. With leftRes carrying only top and rightRes null, only the
                // left view is resized.
                if (leftRes != null && (leftRes.getLeft() != null || leftRes.getTop() != null || leftRes.getRight() != null || leftRes.getBottom() != null)) {
                    ZipConfigUtils.resizeView(leftRes, fragment.mLeftEarAnimation, fragment.mLeftEarContainer);
                }
                if (rightRes != null && (rightRes.getLeft() != null || rightRes.getTop() != null || rightRes.getRight() != null || rightRes.getBottom() != null)) {
                    ZipConfigUtils.resizeView(rightRes, fragment.mRightEarAnimation, fragment.mRightEarContainer);
                }
                return;
            }
            default: {
                // Default branch: first is the headset service, second the device address key,
                // payload the battery list.
                HeadsetCoreService services = (HeadsetCoreService)first;
                DeviceInfoManager infoMgr = services.deviceInfoManager;
                String key = (String)second;
                // The stored device info is looked up by the address; when there is none, the
                // battery data is not stored or broadcast.
                DeviceInfo devInfo = infoMgr.getDeviceInfo(key);
                List<BatteryInfo> batteries = (List)payload;
                if (devInfo != null) {
                    // Stored before the levels are read, so the broadcast below carries the new
                    // list.
                    devInfo.setBatteryInfo(batteries);
                    StringBuilder logBuilder = new StringBuilder("m_bt_bat.MSG_RECEIVE_BATTERY_INFO, addr = ")
                        .append(LogUtil.maskSensitive(devInfo.getDeviceAddress()));
                    // device types: 1 = left, 2 = right, 3 = box
                    int leftLevel = 0;
                    if (batteries != null) {
                        // Each of the three scans keeps the first entry of its type and reports 0
                        // when that type is missing. With entries (type 2, level 80) and (type 1,
                        // level 60), the log shows left 60, right 80, box 0.
                        for (BatteryInfo battery : batteries) {
                            if (battery.mDeviceType == 1) {
                                leftLevel = battery.mLevel;
                                break;
                            }
                        }
                    } else {
                        // A null list is still stored above; only the log lines show that it was
                        // null.
                        LogUtil.error("HeytapDeviceUtil", "getLeftLevel infoList is null");
                    }
                    logBuilder.append(", left =").append(leftLevel);
                    int rightLevel = 0;
                    if (batteries != null) {
                        for (BatteryInfo battery : batteries) {
                            if (battery.mDeviceType == 2) {
                                rightLevel = battery.mLevel;
                                break;
                            }
                        }
                    } else {
                        LogUtil.error("HeytapDeviceUtil", "getRightLevel infoList is null");
                    }
                    logBuilder.append(", right = ").append(rightLevel);
                    int boxLevel = 0;
                    if (batteries != null) {
                        for (BatteryInfo battery : batteries) {
                            if (battery.mDeviceType == 3) {
                                boxLevel = battery.mLevel;
                                break;
                            }
                        }
                    } else {
                        LogUtil.error("HeytapDeviceUtil", "getLeftLevel getBoxLevel is null");
                    }
                    logBuilder.append(", box = ").append(boxLevel);
                    LogUtil.info("HeadsetCoreService", logBuilder.toString());
                    // The updated device info is sent out as receive data with code 1048588.
                    HeadsetCoreService.sendReceiveData(
                        new BluetoothReceiveData<DeviceInfo>(1048588, devInfo)
                    );
                } else {
                    LogUtil.error("HeadsetCoreService", "MSG_RECEIVE_BATTERY_INFO deviceInfo is null");
                }
                // Runs whether or not device info was found, so the upgrade state machine gets
                // battery data even for an unknown device.
                UpgradeStage upgradeStage = services.upgradeStage;
                if (key == null) {
                    LogUtil.error("UpgradeStage", "Address is null when receive battery info.");
                } else if (batteries == null) {
                    LogUtil.error("UpgradeStage", "Battery information list is null.");
                } else {
                    // State machines are kept per address; the same key that found the device info
                    // picks the machine.
                    StateMachine machine = upgradeStage.stageMachines.get(key);
                    if (machine == null) {
                        LogUtil.error("UpgradeStage", "Can't find the state machine when receive battery info.");
                    } else {
                        Handler h = machine.getHandler();
                        if (h != null) {
                            // The battery list goes to the machine's handler as message 3 with the
                            // list as its object; a machine with no handler gets nothing and
                            // nothing is logged.
                            Message msg = Message.obtain(h, 3, batteries);
                            h.sendMessage(msg);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * The arguments are in the order first, second, payload, caseId, so the case number comes
     * last.
     */
    public DispatchTask(Object first, Object second, Object payload, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.payload = payload;
    }
}
