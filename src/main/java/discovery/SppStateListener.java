/*
 * Observes SPP connection events for a DiscoveryActionManager. It forwards new connections and
 * keeps a background service running while devices connect, stopping it once none are left. On
 * newer OS versions, it also sends per-phone Bluetooth delay reports taken from the product's
 * whitelist config. The owner's backgroundServiceStarted flag pairs each start with at most one
 * stop, and the stop path calls MessengerServerHelper.checkKillMainProcess for the device address.
 */
package discovery;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.util.Pair;

import app.async.BluetoothHelper;
import app.async.MessengerServerHelper;
import app.async.SerialExecutor;
import app.capsule.DeviceService;
import app.melvalio.EqItemPredicate;
import app.dispatch4.DressResultConsumer;
import app.fragment.LiveDataObserver;
import app.melody.task.WhitelistRepository;

import org.koin.core.Koin;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.addon.MelodyBluetoothDevice;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;

import org.koin.core.context.GlobalContext;


import platform.DelayReportPlatforms;

import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * kind selects the branch and the type the observed value is cast to: DiscoveryDeviceInfo for
 * kinds 0 and 1, and an ArrayList otherwise.
 */
public final class SppStateListener implements LiveDataObserver {
    public final int kind;
    public final DiscoveryActionManager owner;

    public SppStateListener(final DiscoveryActionManager owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object o) {
        final DiscoveryActionManager owner = this.owner;
        switch (this.kind) {
            case 0:
                // Connections are forwarded with a fixed second argument of 0.
                owner.onEarphoneConnected((DiscoveryDeviceInfo) o, 0);
                return;
            case 1:
                {
                    DiscoveryDeviceInfo info = (DiscoveryDeviceInfo) o;
                    owner.getClass();
                    HeyMelodyApplication context = AppContextHolder.application;
                    // A null info or a restricted context ignores the change. States other than 1,
                    // 2 and 3 return without touching the background service.
                    if (info != null && !DeviceFeatureUtils.isRestricted(context)) {
                        LogUtil.debug("DiscoveryActionManager", "onSppConnectionStateChange " + info);
                        int sppConnectionState = info.getSppConnectionState();
                        // The owner's flag flips to true when this listener starts the service and
                        // back to false when it stops it. compareAndSet keeps each start paired
                        // with at most one stop.
                        AtomicBoolean serviceStarted = owner.backgroundServiceStarted;
                        if (sppConnectionState != 1) {
                            if (sppConnectionState != 2) {
                                if (sppConnectionState != 3) {
                                    return;
                                }
                                // For state 3, DeviceService is looked up in Koin's root scope,
                                // which throws IllegalStateException if Koin is not started.
                                // DressResultConsumer(info, 29) runs only if the service is
                                // present.
                                Koin container = GlobalContext.INSTANCE.getOrNull();
                                if (container == null) {
                                    throw new IllegalStateException("KoinApplication has not been started");
                                }
                                Optional.ofNullable((DeviceService) container.getScopeRegistry().getRootScope()
                                        .get(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null))
                                        .ifPresent(new DressResultConsumer(info, 29));
                                DeviceInfoManager manager = DeviceInfoManager.Holder.INSTANCE;
                                manager.getClass();
                                // The manager's device map values are copied into a list before
                                // scanning.
                                ArrayList list = new ArrayList<>(manager.deviceInfoMap.values());
                                int size = list.size();
                                int index = 0;
                                // keep the service running while any device is still connecting or connected
                                while (index < size) {
                                    Object item = list.get(index);
                                    index++;
                                    DeviceInfo deviceInfo = (DeviceInfo) item;
                                    int deviceConnectState;
                                    if (deviceInfo != null) {
                                        deviceConnectState = deviceInfo.getDeviceConnectState();
                                    } else {
                                        // A null entry counts as state 0, which does not block the
                                        // stop.
                                        deviceConnectState = 0;
                                    }
                                    if (deviceConnectState == 2 || deviceConnectState == 1) {
                                        return;
                                    }
                                }
                                // Only a true-to-false flip stops the service, so repeated state-3
                                // events after the first do nothing. The service call with false
                                // and the kill check for this address run once per start.
                                if (serviceStarted.compareAndSet(true, false)) {
                                    ServiceUtils.startBackgroundService(context, false);
                                    SerialExecutor executor = MessengerServerHelper.logger;
                                    MessengerServerHelper.checkKillMainProcess(info.getAddress(), true);
                                }
                                return;
                            }
                            // On OS version 37 or later, state 2 first pushes per-device delay
                            // reports and then falls through to the same start step as state 1.
                            if (DeviceFeatureUtils.getOsVersion() >= 37) {
                                WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(info.getProductId(), info.getDeviceName());
                                Pair pair;
                                // Without a whitelist config or a btDelayReport map, no delay
                                // report is applied.
                                if (config != null && config.getBtDelayReport() != null) {
                                    // collect the delay values whose target matches this phone's model or platform
                                    LinkedHashMap map = new LinkedHashMap<>();
                                    // Each map entry holds a comma-separated list. Every item is
                                    // either target:delay or a bare delay whose target is
                                    // platform.
                                    for (Map.Entry<String, String> entry : config.getBtDelayReport().entrySet()) {
                                        for (String value : entry.getValue().split(",")) {
                                            // 58 is ':', so the text before the first colon is the
                                            // target and the rest is the delay text.
                                            int colonIndex = value.indexOf(58);
                                            String vendor = "platform";
                                            String target;
                                            if (colonIndex < 0) {
                                                target = "platform";
                                            } else {
                                                target = value.substring(0, colonIndex);
                                                value = value.substring(colonIndex + 1);
                                            }
                                            // The report key starts as entryKey_configName_.
                                            String key = entry.getKey();
                                            String name = config.getName();
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(key);
                                            builder.append('_');
                                            builder.append(name);
                                            builder.append('_');
                                            // 95 is '_'. A target containing an underscore adds
                                            // everything up to and including its first underscore
                                            // to the key and keeps the rest as the target; without
                                            // one, codec_ is added instead. For example, entry K,
                                            // config name N and item x_M:120 give prefix K_N_x_,
                                            // target M and delay text 120.
                                            int underscoreIndex = target.indexOf(95);
                                            if (underscoreIndex < 0) {
                                                builder.append("codec_");
                                            } else {
                                                underscoreIndex++;
                                                builder.append(target, 0, underscoreIndex);
                                                target = target.substring(underscoreIndex);
                                            }
                                            // A target that names this phone's model, or its SoC
                                            // model on SDK 31 and later, is replaced by the vendor
                                            // name. In the example, M becomes qcom on a Qualcomm
                                            // phone, and the key reads K_N_x_qcom.
                                            if (Build.MODEL.equalsIgnoreCase(target) || Build.VERSION.SDK_INT >= 31
                                                    && Build.SOC_MODEL.equalsIgnoreCase(target)) {
                                                List<String> platforms = DeviceFeatureUtils.platforms;
                                                resolveVendor: {
                                                    // SOC_MANUFACTURER is checked from SDK 31 on;
                                                    // otherwise, or for other manufacturers,
                                                    // Build.HARDWARE decides. matches needs the whole
                                                    // string, so only exactly qcom gives qcom and mt
                                                    // followed by digits gives mtk. Anything else stays
                                                    // platform.
                                                    if (Build.VERSION.SDK_INT >= 31) {
                                                        String manufacturer = Build.SOC_MANUFACTURER;
                                                        manufacturer.getClass();
                                                        if (manufacturer.equals("Qualcomm")) {
                                                            vendor = "qcom";
                                                            break resolveVendor;
                                                        }
                                                        if (manufacturer.equals("MediaTek")) {
                                                            vendor = "mtk";
                                                            break resolveVendor;
                                                        }
                                                    }
                                                    String hardware = Build.HARDWARE;
                                                    if (!hardware.matches("qcom")) {
                                                        if (hardware.matches("mt[0-9]+")) {
                                                            vendor = "mtk";
                                                        }
                                                    } else {
                                                        vendor = "qcom";
                                                    }
                                                }
                                                target = vendor;
                                            }
                                            String reportKey;
                                            // Only targets listed in DelayReportPlatforms.names
                                            // produce a key, and other items are dropped. A bare
                                            // delay such as 80 yields K_N_codec_platform, which is
                                            // kept only if platform is listed.
                                            if (DelayReportPlatforms.names.contains(target)) {
                                                reportKey = builder.append(target).toString();
                                            } else {
                                                reportKey = null;
                                            }
                                            if (reportKey != null) {
                                                // A repeated key overwrites the earlier delay but
                                                // keeps its first insertion position.
                                                map.put(reportKey, ByteUtils.parseInt(0, value));
                                            }
                                        }
                                    }
                                    // The map is flattened into parallel arrays in insertion
                                    // order, so keys[i] and delays[i] belong together. An empty
                                    // map still yields two empty arrays, which are still applied.
                                    int size = map.size();
                                    String[] keys = new String[size];
                                    int[] delays = new int[size];
                                    int index = 0;
                                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                        keys[index] = (String) entry.getKey();
                                        delays[index] = (Integer) entry.getValue();
                                        index++;
                                    }
                                    pair = Pair.create(keys, delays);
                                } else {
                                    pair = null;
                                }
                                // The report is set only when the remote device for the address
                                // resolves to non-null.
                                if (pair != null) {
                                    BluetoothHelper helper = BluetoothHelper.INSTANCE;
                                    String address = info.getAddress();
                                    helper.getClass();
                                    BluetoothDevice device = BluetoothHelper.getDefaultRemoteDevice(address);
                                    if (device != null) {
                                        new MelodyBluetoothDevice(device)
                                                .setRemoteDelayReport((String[]) pair.first, (int[]) pair.second);
                                    }
                                }
                            }
                        }
                        // States 1 and 2 start the service with true only on a false-to-true flip.
                        // Repeated connects therefore start it once, until a state-3 stop resets
                        // the flag.
                        if (serviceStarted.compareAndSet(false, true)) {
                            ServiceUtils.startBackgroundService(context, true);
                        }
                    }
                    return;
                }
            default:
                {
                    // The observed value must be an ArrayList. It is filtered by
                    // EqItemPredicate(9) and mapped by ZenModeResultFunction(9) into a set, which
                    // drops duplicates.
                    Collection collection = (ArrayList) o;
                    owner.getClass();
                    Set set = (Set) collection.stream().filter(new EqItemPredicate(9))
                            .map(new ZenModeResultFunction(9)).collect(Collectors.toSet());
                    return;
                }
        }
    }
}
