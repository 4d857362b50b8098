package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import androidx.lifecycle.LiveData;

import com.oplus.melody.account.AccountSdkAgent;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;

import app.download.DownloadRepository;
import app.melody.ZipConfigUtils;
import app.melody.task.WhitelistRepository;

/**
 * The state of the discovery dialog: the earphones it lists, the one selected, the per-device
 * connection states, the devices shared to another phone, and where the dialog was opened from.
 */
public class DiscoveryDialogViewModel extends ViewModel {
    private static final String TAG = "DiscoveryDialogViewModel";

    /** Where the dialog was opened from (its "route_from" extra). */
    public String from;
    /** The attire the dialog previews when opened from a preview ("onPreviewPopup"). */
    public String previewAttireId;
    public boolean disablePersonalDress;
    /** Set once a locally stored custom attire supplied the pop-up resources. */
    public boolean usingCustomAttire;
    /** The device was connected from the guide button: new discoveries add no items then. */
    public boolean connectedWithGuideButton;
    /** Whether the account is bound, and whether a binding is under way (set by the dialog). */
    public boolean accountBound;
    public boolean bindingInProgress;

    public final MutableLiveData<Selection> selectionData = new MutableLiveData<>();
    public final MutableLiveData<Map<String, Boolean>> mSharedDevices = new MutableLiveData<>(new HashMap<>());
    /** Address to the device's state in the dialog (2 failed, 3 shared...). */
    public final ConcurrentHashMap<String, Integer> mDeviceStates = new ConcurrentHashMap<>();
    /** Address to the product and colour of the device the user chose to connect. */
    public final ConcurrentHashMap<String, DiscoveryRecycleItemVO> mSavedDevices = new ConcurrentHashMap<>();
    private MediatorLiveData<List<DiscoveryRecycleItemVO>> mDiscoveries;

    /** The "route_from" values that DiscoveryActionManager and the dress pages send. */
    public static final String FROM_NEW_DISCOVERY = "onNewDeviceDiscovery";
    public static final String FROM_PREVIEW = "onPreviewPopup";
    /** Opened from the settings or a device card: no sender in the tree uses these yet. */
    public static final String FROM_SETTINGS = "settings";
    public static final String FROM_CARD = "card";

    /** The device the user picked in the list. */
    public static final class Selection {
        public final String address;

        public Selection(String address) {
            this.address = address;
        }
    }

    /** Receives the mapping that turns the device info it holds into the next one. */
    public interface InfoUpdater {
        void update(Function<DiscoveryDialogDeviceInfo, DiscoveryDialogDeviceInfo> mapping);
    }

    public interface EarphoneCallback extends InfoUpdater {
    }

    /**
     * The dialog's info of one device: the source keeps the earphone-state observer active while
     * this is observed, and each update maps the info it holds to the next one.
     */
    public static final class DiscoveryLiveData extends MediatorLiveData<DiscoveryDialogDeviceInfo> implements EarphoneCallback {
        private DiscoveryDialogDeviceInfo latest;

        public DiscoveryLiveData(MediatorLiveData<DiscoveryDialogDeviceInfo> source) {
            addSource(source, info -> {
            });
        }

        @Override
        public synchronized void update(Function<DiscoveryDialogDeviceInfo, DiscoveryDialogDeviceInfo> mapping) {
            latest = mapping.apply(latest);
            postValue(latest);
        }
    }

    /**
     * The address of the selected device when it is in the list, else of the first item; null for
     * an empty list. The mapper gives an item's address.
     */
    public static String findActiveAddress(List list, Selection selection, Function mapper) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (selection != null && selection.address != null) {
            for (Object item : list) {
                if (TextUtils.equals(selection.address, (String) mapper.apply(item))) {
                    return selection.address;
                }
            }
        }
        return (String) mapper.apply(list.get(0));
    }

    /** The pop-up config (config.json) of a resource directory. */
    public static CompletableFuture<BackgroundCallback> parseZipConfig(CompletableFuture<File> dir) {
        return dir.thenApply(file -> ZipConfigUtils.parseConfig(file, BackgroundCallback.class));
    }

    /** The pop-up resources of a listed device: its attire's config, else the default one. */
    public CompletableFuture<BackgroundCallback> loadResource(int colorId, String productId, String macAddress) {
        return CompletableFuture.completedFuture(macAddress)
                .thenCompose(new AttireZipConfigFunction(this, productId, colorId, macAddress, 1));
    }

    public void setDeviceState(int state, String address) {
        if (address == null) {
            return;
        }
        LogUtil.debug(TAG, "setDeviceState " + state + " " + LogUtil.maskAddress(address));
        mDeviceStates.put(address, state);
    }

    /**
     * The next info of the device shown for this address: the held one (or a new one) with the
     * earphone's name, product, colour, batteries and auto-update switch. A null earphone leaves it
     * as it is.
     */
    public DiscoveryDialogDeviceInfo applyNextDeviceInfo(String address, EarphoneDTO earphone, DiscoveryDialogDeviceInfo current) {
        DiscoveryDialogDeviceInfo info = current != null ? ObjectCopier.copyOf(current, DiscoveryDialogDeviceInfo.class) : new DiscoveryDialogDeviceInfo();
        info.setId(address);
        if (earphone != null) {
            info.setName(earphone.getName());
            info.setProductId(earphone.getProductId());
            info.setProductColorId(earphone.getColorId());
            info.setLeftBattery(earphone.getLeftBattery());
            info.setRightBattery(earphone.getRightBattery());
            info.setBoxBattery(earphone.getBoxBattery());
            info.setLeftCharging(earphone.isLeftCharging());
            info.setRightCharging(earphone.isRightCharging());
            info.setBoxCharging(earphone.isBoxCharging());
            info.setAutoOtaOn(earphone.getAutoOTASwitch() == 1);
        }
        return info;
    }

    public boolean isAccountBound() {
        return accountBound;
    }

    public boolean isBindingInProgress() {
        return bindingInProgress;
    }

    public boolean isFromNewDiscovery() {
        return TextUtils.equals(from, FROM_NEW_DISCOVERY);
    }

    public boolean isFromSettings() {
        return TextUtils.equals(from, FROM_SETTINGS);
    }

    public boolean isFromCard() {
        return TextUtils.equals(from, FROM_CARD);
    }

    /** A preview of an attire shows no real case: its box-open events are not followed. */
    public boolean shouldIgnoreBoxOpen() {
        return TextUtils.equals(from, FROM_PREVIEW) || previewAttireId != null;
    }

    /**
     * The list the dialog shows for this address: re-marked when the selection changes (kind 0),
     * rebuilt from the earphone's case state (kind 1), and for a new discovery the earphones of
     * the repository's list.
     */
    public LiveData<List<DiscoveryRecycleItemVO>> getDiscoveries(String address) {
        if (mDiscoveries == null) {
            mDiscoveries = new MediatorLiveData<>();
            mDiscoveries.addSource(selectionData, new DiscoveryViewModelObserver(this, mDiscoveries, 0));
            if (address != null) {
                mDiscoveries.addSource(EarphoneRepository.getInstance().getEarphoneLiveData(address), new DiscoveryViewModelObserver(this, mDiscoveries, 1));
            }
            // A new discovery lists the earphones the app knows nearby (DiscoveryChangeObserver 1).
            if (isFromNewDiscovery()) {
                mDiscoveries.addSource(EarphoneRepository.getInstance().getDeviceListLiveData(), new DiscoveryChangeObserver(1, this, mDiscoveries));
            }
        }
        return mDiscoveries;
    }

    /** The product's default pop-up config (its downloaded "popup" resource for the colour). */
    public static CompletableFuture<BackgroundCallback> getDefaultZipConfig(int colorId, String productId) {
        return parseZipConfig(DownloadRepository.getInstance().downloadPopup(productId, colorId, false));
    }

    /** The name of the signed-in account, shown where the device is bound to it. */
    public CompletableFuture<String> fetchAccountText(DiscoveryDialogDeviceInfo deviceInfo) {
        return AccountSdkAgent.getInstance().getUserInfo().thenApply(info -> {
            if (info == null) {
                return null;
            }
            return !TextUtils.isEmpty(info.getAccountName()) ? info.getAccountName() : info.getUserName();
        });
    }

    /** The device's title: the whitelist's name of its product, else its advertised name. */
    public CompletableFuture<String> loadTitle(DiscoveryDialogDeviceInfo deviceInfo) {
        return CompletableFuture.supplyAsync(() -> {
            WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(deviceInfo.getProductId(), null);
            String name = config == null ? null : config.getName();
            return !TextUtils.isEmpty(name) ? name : deviceInfo.getName();
        });
    }

    /** Keeps the product and colour of the device about to be connected. */
    public void saveDeviceInfo(int colorId, String productId, String address) {
        if (address == null) {
            return;
        }
        mSavedDevices.put(address, DiscoveryRecycleItemVO.create(address, null, productId, colorId, null, true));
    }

    /** Nothing to wait for before connecting here: the future gives the address at once. */
    public CompletableFuture<String> prepareConnection(String address) {
        return CompletableFuture.completedFuture(address);
    }
}
