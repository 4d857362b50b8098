/*
 * Observes four discovery-related LiveData streams and routes each change to the owning
 * DiscoveryActionManager. Battery updates refresh a connected capsule only when its battery list
 * changed, and box cover events pass straight through. Forwarded connections either open the
 * discovery activity or mark the popup ignored. A lock flag replays a deferred wear-detect
 * capsule. DeviceService is taken from Koin's global root scope, and the owner's
 * pendingWearDetectAddress is the state shared between a deferred capsule and its later retry.
 */
package discovery;

import android.content.Context;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.capsule.CapsuleItem;
import app.capsule.CapsuleState;
import app.capsule.CapsuleType;
import app.capsule.DeviceService;
import app.fragment.LiveDataObserver;
import app.melody.task.WhitelistRepository;
import app.logging.LogFormatter;


import org.koin.core.Koin;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.BoxCoverActionDTO;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;

import org.koin.core.context.GlobalContext;

import headset.upgrade.BoxImageConsumer;


import kotlin.jvm.internal.Reflection;

import app.seize.SeizeConnectManager;

import ai.AiTranslateManager;

import java.util.List;
import java.util.Optional;

/**
 * One observer class serves four streams; kind picks the branch and fixes the type the observed
 * value is cast to.
 */
public final class DiscoveryChangeListener implements LiveDataObserver {
    public final int kind;
    public final DiscoveryActionManager owner;

    public DiscoveryChangeListener(final DiscoveryActionManager owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(final Object o) {
        // Kinds 0, 1 and 2 expect an EarphoneBatteryState, a BoxCoverActionDTO and a
        // DiscoveryDeviceInfo; any other kind expects a Boolean.
        switch (kind) {
            case 0:
                {
                    EarphoneBatteryState state = (EarphoneBatteryState) o;
                    owner.getClass();
                    if (state != null && state.isConnected()) {
                        // The DeviceService comes from Koin's root scope. If Koin has not been
                        // started, this throws IllegalStateException instead of skipping the
                        // update.
                        Koin container = GlobalContext.INSTANCE.getOrNull();
                        if (container == null) {
                            throw new IllegalStateException("KoinApplication has not been started");
                        }
                        // ZenModeResultFunction(10) maps the service to a CapsuleItem; an absent
                        // service or a null mapping gives null, and then nothing happens.
                        CapsuleItem capsule = (CapsuleItem) Optional.ofNullable((DeviceService) container.getScopeRegistry().getRootScope()
                                .get(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null))
                                .map(new ZenModeResultFunction(10)).orElse(null);
                        // The refresh runs only when three conditions hold: the capsule is showing
                        // for this state's address, its capsule type compares equal to
                        // CapsuleState.CONNECTED, and the battery list differs by equals from the
                        // capsule's list. An identical battery report therefore causes no refresh.
                        if (capsule != null && DiscoveryActionManager.isCapsuleShowing(state.getAddress(), capsule)
                                && capsule.getCapsuleType() == CapsuleState.CONNECTED
                                && !state.getBatteries().equals(capsule.getBatteryList())) {
                            LogUtil.debug("DiscoveryActionManager", "onCapsuleBatteryChanged " + state);
                            // The service is fetched from Koin a second time rather than reused,
                            // so this lookup throws on its own if Koin is missing.
                            Koin container2 = GlobalContext.INSTANCE.getOrNull();
                            if (container2 == null) {
                                throw new IllegalStateException("KoinApplication has not been started");
                            }
                            // BoxImageConsumer(8) receives the capsule and the new state, and it
                            // runs only when the service is present.
                            Optional.ofNullable((DeviceService) container2.getScopeRegistry().getRootScope()
                                    .get(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null))
                                    .ifPresent(new BoxImageConsumer(8, capsule, state));
                        }
                    }
                    return;
                }
            case 1:
                {
                    BoxCoverActionDTO boxCoverActionDTO = (BoxCoverActionDTO) o;
                    // Box cover changes go straight to the owner without any filtering here.
                    owner.onBoxCoverStateChange(boxCoverActionDTO);
                    return;
                }
            case 2:
                {
                    DiscoveryDeviceInfo info = (DiscoveryDeviceInfo) o;
                    DiscoveryActionManager manager = owner;
                    manager.getClass();
                    HeyMelodyApplication context = AppContextHolder.application;
                    // Nothing is done without an application context, a non-null info and a
                    // non-empty address. Nothing is done while a discovery activity is already
                    // showing.
                    if (context != null && info != null) {
                        String address = info.getAddress();
                        if (!TextUtils.isEmpty(address)) {
                            if (manager.isDiscoveryShowing(null)) {
                                LogUtil.debug("DiscoveryActionManager",
                                        "onForwardConnectedPopup discovery activity is showing, return!");
                            } else {
                                // leaving this block early shows the popup without the rlm/connection checks
                                showPopup: {
                                    // The shortcut to an immediate popup needs all of these: SPP
                                    // state 2, mode 0 not active, no entry for the address in
                                    // either myDeviceSeizes or selfSeizes, and fast discovery
                                    // enabled in the product's whitelist config. Any failed
                                    // condition falls through to the rlm checks below.
                                    if (info.getSppConnectionState() == 2) {
                                        boolean seizedBySelf = false;
                                        if (!DeviceFeatureUtils.isModeActive(context, 0)) {
                                            SeizeConnectManager seizeManager = SeizeConnectManager.Holder.INSTANCE;
                                            seizeManager.getClass();
                                            boolean seizedByMyDevice;
                                            if (TextUtils.isEmpty(address)) {
                                                LogUtil.warn("SeizeConnectManager",
                                                        "isSeizeConnectByMyDevice address is empty return");
                                                seizedByMyDevice = false;
                                            } else {
                                                // Seizes are looked up by exact address key in the
                                                // manager's two maps, and a match in either map
                                                // blocks the shortcut.
                                                seizedByMyDevice = seizeManager.myDeviceSeizes.containsKey(address);
                                            }
                                            if (!seizedByMyDevice) {
                                                if (TextUtils.isEmpty(address)) {
                                                    LogUtil.warn("SeizeConnectManager",
                                                            "isSeizeConnectBySelf address is empty return");
                                                } else {
                                                    seizedBySelf = seizeManager.selfSeizes.containsKey(address);
                                                }
                                                if (!seizedBySelf) {
                                                    String productId = info.getProductId();
                                                    if (DiscoveryActionManager.isFastDiscoveryEnabled(
                                                            WhitelistRepository.getInstance().getConfig(productId, null))) {
                                                        // Breaking out of showPopup skips the rlm and
                                                        // connection checks and goes straight to
                                                        // showDiscoveryActivity.
                                                        break showPopup;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Without the shortcut, the popup needs an rlm device
                                    // according to the whitelist config and a connected info.
                                    // Otherwise the address is marked ignored in
                                    // EarphoneRepository2 and no activity is shown.
                                    if (!WhitelistUtils.isRlmDevice(WhitelistRepository.getInstance().getConfig(info.getProductId(), null))
                                            || !info.isConnected()) {
                                        LogUtil.debug("DiscoveryActionManager",
                                                "onForwardConnectedPopup IGNORED " + LogUtil.maskAddress(address));
                                        EarphoneRepository2.getInstance().ignorePopup(address);
                                        return;
                                    }
                                    // Only the rlm path appends this log line before showing the
                                    // activity.
                                    app.util.convert.BundleHelper.appendLog(address,
                                            new StringBuilder("onForwardConnectedPopup rlm not spp device popup :  "),
                                            "DiscoveryActionManager");
                                }
                                // Both the shortcut and the rlm path end here, with trigger name
                                // onForwardConnectedPopup, index 0, the product color and false.
                                manager.showDiscoveryActivity(address, "onForwardConnectedPopup", info.getProductId(), 0,
                                        info.getProductColor(), false);
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    DiscoveryActionManager manager = owner;
                    boolean locked = (Boolean) o;
                    // The pending address is read and cleared first. A true value therefore drops
                    // it, and a false value handles it at most once unless it is stored again
                    // below.
                    String pendingAddress = manager.pendingWearDetectAddress;
                    manager.pendingWearDetectAddress = null;
                    // Work happens only when the lock is released and an address was pending.
                    if (!locked && !TextUtils.isEmpty(pendingAddress)) {
                        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(pendingAddress);
                        // The earphone must still be known and in connection state 2; otherwise
                        // the pending request is dropped without a log.
                        if (earphone != null && earphone.getConnectionState() == 2) {
                            WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(earphone.getProductId(),
                                    earphone.getName());
                            EarStatusDTO earStatus = earphone.getEarStatus();
                            // The wear check depends on the whitelist config: with in-ear
                            // detection it needs at least one ear in use, and without it it needs
                            // at least one bud out of the box. A null EarStatusDTO passes both
                            // checks. For example, with in-ear detection and both buds out of the
                            // ear, nothing is shown.
                            if (WhitelistUtils.detectsInEar(config) ? earStatus == null || !earStatus.bothNotInEar()
                                    : earStatus == null || !earStatus.bothInBox()) {
                                Context appContext = AppContextHolder.application;
                                String macAddress = earphone.getMacAddress();
                                String productId = earphone.getProductId();
                                int colorId = earphone.getColorId();
                                String name = earphone.getName();
                                List<BatteryInfo> list = EarphoneUtils.getBatteryList(earphone);
                                manager.getClass();
                                StringBuilder builder;
                                // A null or empty battery list, or a discovery already showing for
                                // this MAC, logs the reason and shows no capsule.
                                if (list != null && !list.isEmpty()) {
                                    if (!manager.isDiscoveryShowing(macAddress)) {
                                        // Below OS version 34, a locked AiTranslateManager defers
                                        // the capsule. The MAC is put back into
                                        // pendingWearDetectAddress, so the next change delivered
                                        // to this branch retries it.
                                        if (DeviceFeatureUtils.getOsVersion() < 34) {
                                            Object lock = AiTranslateManager.LOCK;
                                            if (AiTranslateManager.Companion.getInstance().isLocked()) {
                                                LogUtil.debug("DiscoveryActionManager", new StringBuilder("showWearDetectCapsule LOCKED ").append(LogUtil.maskAddress(macAddress)).toString());
                                                manager.pendingWearDetectAddress = macAddress;
                                                return;
                                            }
                                        }
                                        BluetoothHelper helper = BluetoothHelper.INSTANCE;
                                        helper.getClass();
                                        // The Bluetooth alias is used instead of the DTO name
                                        // whenever it is non-empty.
                                        String alias = helper.getAliasName(BluetoothHelper.getDefaultRemoteDevice(macAddress));
                                        String displayName = TextUtils.isEmpty(alias) ? name : alias;
                                        CapsuleType capsuleType = CapsuleType.CAPSULE;
                                        // The capsule label is an app string resource, and the
                                        // batteries come from EarphoneUtils.getBatteryList.
                                        manager.showCapsule(macAddress, productId, colorId, displayName,
                                                appContext.getString(2131887292), list);
                                        return;
                                    }
                                    builder = new StringBuilder("showWearDetectCapsule IGNORED, because dialog is showing ");
                                } else {
                                    builder = new StringBuilder("showWearDetectCapsule IGNORED, because batteries is empty ");
                                }
                                LogUtil.debug("DiscoveryActionManager", builder.append(LogUtil.maskAddress(macAddress)).toString());
                            }
                        }
                    }
                    return;
                }
        }
    }
}
