package com.heytap.headset.component.scan;

import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.melody.task2.ScanDeviceInfo;

import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.btsdk.api.scan.BleScanElement;
import com.oplus.melody.btsdk.api.scan.BrScanElement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scan screen's devices: the connected ones (view type 2), those seen in the BLE scan (view
 * type 0) and those found by classic discovery (view type 1), merged into one display list that
 * the screen observes. Device images and the downloaded discovery configs are kept per product
 * and colour.
 */
public class ScanViewModel extends ViewModel {
    public final List<ScanDeviceInfo> mBleDevices = new CopyOnWriteArrayList<>();
    public final List<ScanDeviceInfo> mBrDevices = new CopyOnWriteArrayList<>();
    /** The devices that are already connected, shown first. */
    public final List<ScanDeviceInfo> mOtherDevices = new CopyOnWriteArrayList<>();
    /** Cover image per ImageKey (colour and product). */
    public final Map<String, String> mImageMap = new ConcurrentHashMap<>();
    /** The display list: the devices of the three lists, each address once. */
    public List<ScanDeviceInfo> mDeviceList = new CopyOnWriteArrayList<>();
    public final MutableLiveData<List<ScanDeviceInfo>> mDeviceListLiveData = new MutableLiveData<>();
    /** A BLE or classic device that has left the scan; observed while mObserveRemove holds. */
    public final MutableLiveData<ScanDeviceInfo> mBleScanRemoveLiveData = new MutableLiveData<>();
    public final MutableLiveData<ScanDeviceInfo> mBrScanRemoveLiveData = new MutableLiveData<>();
    public boolean mObserveRemove = true;
    /** Discovery configs (video and pictures of the pairing tip) per product and colour, under getUniqueId. */
    public final Map<String, BackgroundCallback> callbackMap = new ConcurrentHashMap<>();
    public final Map<String, BackgroundCallback> discoveryConfigs = callbackMap;
    public final Map<String, BackgroundCallback> resourceCache = callbackMap;

    public LiveData<List<ScanDeviceInfo>> getScanDevices() {
        return mDeviceListLiveData;
    }

    /** Connected devices first, then the BLE ones, then the classic ones. */
    public List<ScanDeviceInfo> getAllDevices() {
        List<ScanDeviceInfo> all = new ArrayList<>(mOtherDevices);
        all.addAll(mBleDevices);
        all.addAll(mBrDevices);
        return all;
    }

    /** Rebuilds the display list from the three lists (the entries themselves are kept). */
    public void refreshDeviceList() {
        mDeviceList = new CopyOnWriteArrayList<>(toDisplayList(getAllDevices()));
    }

    /** Each address once, the first entry winning; entries without an address are dropped. */
    public static List<ScanDeviceInfo> toDisplayList(List<ScanDeviceInfo> devices) {
        List<ScanDeviceInfo> list = new ArrayList<>();
        Set<String> addresses = new HashSet<>();
        if (devices == null) {
            return list;
        }
        for (ScanDeviceInfo device : devices) {
            if (device != null && device.getMacAddress() != null && addresses.add(device.getMacAddress())) {
                list.add(device);
            }
        }
        return list;
    }

    /** The list that the adapter gets: copies, so that later changes of an entry show as changes. */
    public static List<ScanDeviceInfo> buildDisplayList(List<ScanDeviceInfo> devices) {
        return copyDeviceList(devices);
    }

    public static List<ScanDeviceInfo> copyDeviceList(List<ScanDeviceInfo> devices) {
        List<ScanDeviceInfo> list = new ArrayList<>();
        if (devices != null) {
            for (ScanDeviceInfo device : devices) {
                list.add(device.copy(device.getCoverImage(), device.getDeviceName(), device.getMacAddress(),
                        device.getType(), device.isSpp(), device.getProductId(), device.getColorId(),
                        device.getPariState(), device.getViewType(), device.getConnectionState(), device.getConnectEnabled()));
            }
        }
        return list;
    }

    public static ScanDeviceInfo fromBleScanElement(BleScanElement element) {
        ScanDeviceInfo device = new ScanDeviceInfo();
        device.setMacAddress(element.mMacAddress);
        device.setDeviceName(element.mName);
        device.setType(String.valueOf(element.mType));
        device.setProductId(productIdText(element.mProductId));
        device.setColorId(element.mColor);
        device.setPariState(element.mState);
        device.setViewType(0);
        return device;
    }

    public static ScanDeviceInfo fromBrScanElement(BrScanElement element) {
        ScanDeviceInfo device = new ScanDeviceInfo();
        device.setMacAddress(element.mMacAddress);
        device.setDeviceName(deviceName(element.mDevice));
        device.setProductId(productIdText(element.mProductId));
        device.setViewType(1);
        return device;
    }

    /** The key of a product and colour in callbackMap (the same key under its three names). */
    public static String getUniqueId(int colorId, String productId) {
        return productId + "_" + colorId;
    }

    public static String buildKey(int colorId, String productId) {
        return getUniqueId(colorId, productId);
    }

    public static String buildConfigKey(int colorId, String productId) {
        return getUniqueId(colorId, productId);
    }

    /** Product ids are written in hex (j1_2.colorToHex), as the whitelist holds them; -1 (not advertised) gives null. */
    private static String productIdText(int productId) {
        return productId == -1 ? null : androidx.media3.session.j1_2.colorToHex(productId);
    }

    private static String deviceName(BluetoothDevice device) {
        try {
            return device == null ? null : device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }
}
