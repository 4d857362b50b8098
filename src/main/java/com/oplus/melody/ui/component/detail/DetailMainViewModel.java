package com.oplus.melody.ui.component.detail;

import android.text.TextUtils;

import com.oplus.melody.common.util.AppContextHolder;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;

import com.oplus.melody.model.repository.earphone.EarbudsConnectTask;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.base.DetailBaseViewModel;

import app.async.LiveDataHelper;
import com.oplus.melody.account.AccountSdkAgent;
import app.detail4.EarphoneSnapshot;
import app.earphone.Router;
import app.melody.status.EarphoneStatus;
import app.resource.ProductResource;
import app.service.speech.ObservableValue;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

/**
 * View model of the device detail screen, shared by DetailMainActivity, its fragments and the
 * items of its list. It holds the device (address, name, product, colour) and the product's
 * resources, and a set of state bits that block the entrance guide and the hint dialogs while
 * something else is showing (1 paused, 2 LE audio hint, 8 and 64 dialogs, 128 guide, 256 update
 * reminder).
 */
public class DetailMainViewModel extends DetailBaseViewModel {
    /**
     * Resources (model, picture) of the device's product and colour, published by the resource
     * fetch that loadProductResources starts.
     */
    public final ObservableValue<ProductResource> sourceData = new ObservableValue<>();
    /**
     * Where the screen was opened from (the "route_from" extra).
     */
    public final ObservableValue<String> routeFrom = new ObservableValue<>();
    /**
     * True between the detail fragment's onStart and onStop.
     */
    public boolean active;
    public WeakReference<FragmentManager> fragmentManagerRef;
    private int dialogState;

    public String getAddress() {
        return this.deviceAddress;
    }

    public void setAddress(String address) {
        setDeviceAddress(address);
    }

    public int getProductColor() {
        return this.lastState;
    }

    public synchronized int getDialogState() {
        return this.dialogState;
    }

    /**
     * Sets the bits of mask to those of value, e.g. (2, 2) sets bit 2 and (2, 0) clears it.
     */
    public synchronized void setDialogState(int mask, int value) {
        this.dialogState = (this.dialogState & ~mask) | (value & mask);
    }

    public EarphoneDTO getEarphone(String address) {
        return EarphoneRepository2.getInstance().findEarphone(address);
    }

    /**
     * The connection state of the device, as a snapshot that changes only when the state does.
     */
    public static LiveData<EarphoneSnapshot> getEarphoneSnapshot(String address) {
        return LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address),
                dto -> dto == null ? null : new EarphoneSnapshot(dto)));
    }

    /**
     * The state that the AI items (translation, summary) follow: the device's connection state,
     * 2 when connected.
     */
    public LiveData<Integer> getAiStateLiveData(String address) {
        return observeConnectionState(address);
    }

    /**
     * The capability ids that the device reports, for deciding which items the list shows.
     */
    public LiveData<List<Integer>> getEarphoneData(String address) {
        return LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getEarCapability));
    }

    /**
     * Asks the device for its versions and its info (battery and the rest) when the screen first
     * loads it; the answers come through the earphone state that the screen observes.
     */
    public static void prepareDevice(String address, String productId, String name) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        EarphoneRepository2 repository = EarphoneRepository2.getInstance();
        repository.initHeadsetVersion(AppContextHolder.context, address, name);
        repository.requestEarphoneInfo(AppContextHolder.context, address, productId);
    }

    /**
     * Stores the device's name and product again when the screen comes back from a pause.
     */
    public static void saveDevice(String address, String productId, String name) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        EarphoneRepository2.getInstance().updateConfig(address, -1, name, productId);
    }

    /**
     * The device's status (versions and the rest) for the list items.
     */
    public LiveData<EarphoneStatus> getSourceItems(String address) {
        return LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneStatus::new));
    }

    /**
     * Fetches the resources of the product in the given colour off the main thread; the result
     * comes to sourceData.
     */
    public void loadProductResources(int colorId, String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        ForkJoinPool.commonPool().execute(new EarbudsConnectTask(this, productId, colorId, System.currentTimeMillis(), 1));
    }

    /**
     * The key of the signed-in account (its id), empty when no one is signed in; a device's
     * account key is matched against it.
     */
    public static String getAccountKey() {
        String ssoId = getSsoId();
        return ssoId == null ? "" : ssoId;
    }

    /**
     * A route from the detail screen to the page at path, with the device's address, name,
     * product and colour, as the device's pages read them.
     */
    public Router route(String path) {
        Router router = Router.build(path);
        router.withString("device_mac_info", getAddress());
        router.withString("device_name", this.deviceName);
        router.withString("product_id", this.productId);
        router.withString("product_color", String.valueOf(getProductColor()));
        router.withString("route_from", "DetailMainFragment");
        return router;
    }

    public static String getSsoId() {
        return AccountSdkAgent.getInstance().getSsoid();
    }
}
