/*
 * Implements FirmwareUpgradeManager by forwarding its calls to another process as numbered
 * messages through MessengerClientHelper, with arguments in a Bundle or map under keys arg1 to
 * arg5 and the device address as arg1. Observed data comes back as MessengerClientLiveData parsed
 * into the named DTO class. Synchronous queries use queryValue with a mapper and fall back to a
 * fixed default when the result is null. Commands either return the reply future mapped to the
 * result type or ignore it.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.collection.ArrayMap;

import app.async.MessengerClientHelper;
import app.async.MessengerClientLiveData;
import androidx.lifecycle.LiveData;
import app.util.convert.BundleHelper;

import com.oplus.melody.btsdk.api.data.UpgradeStateInfo;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class FirmwareRemoteClient extends FirmwareUpgradeManager {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public LiveData<FirmwareDTO> fetchFirmwareInfo(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", address);
        // The LiveData fetches by message 16001 and parses the reply as FirmwareDTO; the same
        // pattern with message 16002 serves the upgrade state.
        return new MessengerClientLiveData<>(16001, bundle, FirmwareDTO.class);
    }

    @Override
    public LiveData<FirmwareUpgradeStateDTO> fetchUpgradeState(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", address);
        return new MessengerClientLiveData<>(16002, bundle, FirmwareUpgradeStateDTO.class);
    }

    /**
     * The type that the main process holds for the device, asked as getDownloadProgress asks it
     * (there both return the holder's upgrade type); 255 (none) when nothing answers.
     */
    @Override
    public int getUpgradeType(String address) {
        return getDownloadProgress(address);
    }

    @Override
    public int getDownloadProgress(String address) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("arg1", address);

        // queryValue asks with message 16011 and the mapper extracts an Integer; a null result
        // maps to 255.
        Integer value = (Integer) MessengerClientHelper.queryValue(AppContextHolder.context, 16011, map, new ViewModelCallbackMapper(1));
        if (value != null) {
            return value;
        }
        return 255;
    }

    @Override
    public int getUpgradeStatus(String address) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("arg1", address);

        // Same query shape with message 16008, but a null answer gives status 0 rather than 255.
        Integer value = (Integer) MessengerClientHelper.queryValue(AppContextHolder.context, 16008, map, new ViewModelResultMapper(1));
        if (value != null) {
            return value;
        }
        return 0;
    }

    @Override
    public boolean hasPendingUpgrade(String address) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("arg1", address);

        Boolean value = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 16007, map, new ViewModelResultMapper(2));

        // A null answer counts as false, so unboxing never sees null.
        return value != null && value;
    }

    @Override
    public boolean isUpgrading(String address) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("arg1", address);

        Boolean value = (Boolean) MessengerClientHelper.queryValue(AppContextHolder.context, 16017, map, new ViewModelCallbackMapper(0));

        return value != null && value;
    }

    @Override
    public CompletableFuture<FirmwareDTO> startDownload(String address, String productId, String productName, String version, String source) {
        // createBundleWithStrings fills arg1 and arg2; the other three strings are added after it.
        Bundle bundle = BundleHelper.createBundleWithStrings("arg1", address, "arg2", productId);
        bundle.putString("arg3", productName);
        bundle.putString("arg4", version);
        bundle.putString("arg5", source);
        // ViewModelResultMapper(0) maps the reply future into the FirmwareDTO result; if the send
        // fails, thenApply passes the failure through unchanged.
        return MessengerClientHelper.sendMessage(16003, bundle, null).thenApply(new ViewModelResultMapper(0));
    }

    @Override
    public CompletableFuture<Void> startUpgrade(String address, FirmwareDTO firmwareDTO, String filePath, ZenModeListener zenModeListener) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", address);
        bundle.putParcelable("arg2", firmwareDTO);
        bundle.putString("arg3", filePath);
        // The listener goes along as the message's handler callback, and
        // ViewModelCallbackMapper(2) maps the reply to the Void result.
        return MessengerClientHelper.sendMessage(16016, bundle, ZenModeListener.toHandlerCallback(zenModeListener)).thenApply(new ViewModelCallbackMapper(2));
    }

    @Override
    public void reportUpgradeState(UpgradeStateInfo upgradeStateInfo) {
    }

    @Override
    public void cancelDownload(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", address);
        // The returned future is dropped, so the caller never learns whether the cancel failed.
        MessengerClientHelper.sendMessage(16015, bundle, null);
    }

    @Override
    public void clearUpgradeState(UpgradeStateInfo upgradeStateInfo) {

    }

    @Override
    public void saveUpgradeState(UpgradeStateInfo upgradeStateInfo) {

    }

    @Override
    public void setUpgradeEnabled(String address, boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", address);
        bundle.putBoolean("arg2", enabled);
        MessengerClientHelper.sendMessage(16018, bundle, null);
    }

    @Override
    public void updateEarphoneInfo(String address, EarphoneDTO earphoneDTO) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", address);
        bundle.putParcelable("arg2", earphoneDTO);
        // The EarphoneDTO is sent as a Parcelable, so it must survive parceling to reach the other
        // process.
        MessengerClientHelper.sendMessage(16012, bundle, null);
    }

    @Override
    public void onDeviceRemoved(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", address);
        MessengerClientHelper.sendMessage(16006, bundle, null);
    }
}
